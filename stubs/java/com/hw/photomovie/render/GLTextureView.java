// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the current photo of the slideshow as a plain image. */
public class GLTextureView extends ImageView {

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
