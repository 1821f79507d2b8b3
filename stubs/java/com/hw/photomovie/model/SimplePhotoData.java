// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.model;

import android.content.Context;

public class SimplePhotoData extends PhotoData {

    public SimplePhotoData(Context context, String uri, int state) {
        super(context, uri, state);
    }
}
