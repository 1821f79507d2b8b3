// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

public class PhotoMovie {

    /** Each photo is shown for this long, in ms. */
    public static final int PHOTO_DURATION = 3000;

    private final PhotoSource mPhotoSource;

    PhotoMovie(PhotoSource photoSource) {
        mPhotoSource = photoSource;
    }

    public PhotoSource getPhotoSource() {
        return mPhotoSource;
    }

    public int getDuration() {
        return mPhotoSource.size() * PHOTO_DURATION;
    }
}
