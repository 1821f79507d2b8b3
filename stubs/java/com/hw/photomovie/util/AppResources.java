// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.util;

import android.content.res.Resources;

public class AppResources {

    private static final AppResources INSTANCE = new AppResources();
    private Resources mResources;

    public static AppResources getInstance() {
        return INSTANCE;
    }

    public void init(Resources resources) {
        mResources = resources;
    }
}
