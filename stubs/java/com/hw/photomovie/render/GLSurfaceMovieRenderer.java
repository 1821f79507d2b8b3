// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.render;

import com.hw.photomovie.PhotoMovie;

public class GLSurfaceMovieRenderer {

    private PhotoMovie mPhotoMovie;
    protected boolean mReleased;

    public void setPhotoMovie(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
    }

    public PhotoMovie getPhotoMovie() {
        return mPhotoMovie;
    }

    /** Shows one photo; this renderer has no view. */
    public void drawPhoto(String path) {
    }

    public void release() {
        mReleased = true;
    }
}
