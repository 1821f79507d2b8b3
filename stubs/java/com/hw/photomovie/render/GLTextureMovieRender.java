// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.render;

import android.graphics.BitmapFactory;

public class GLTextureMovieRender extends GLSurfaceMovieRenderer {

    private final GLTextureView mView;

    public GLTextureMovieRender(GLTextureView view) {
        mView = view;
    }

    /**
     * Sets a downsampled bitmap on an ImageView, whereas the library renders frames with OpenGL.
     */
    @Override
    public void drawPhoto(String path) {
        if (mReleased || path == null) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1280);
        mView.setImageBitmap(BitmapFactory.decodeFile(path, opts));
    }

    @Override
    public void release() {
        super.release();
        mView.setImageBitmap(null);
    }
}
