// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.model;

import android.content.Context;

public class PhotoData {

    private final String mUri;

    public PhotoData(Context context, String uri, int state) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
