/*
 * Shrinks pictures while decoding them and writes bitmaps back to files.
 */
package com.ralvomex.xiuyin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static final int MAX_WIDTH = 540;
    private static final int MAX_HEIGHT = 960;

    /**
     * Decodes a picture no larger than needed for a 540x960 movie (power-of-two sampling).
     */
    public static Bitmap scaleImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the picture's size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at or above 540x960. A 2160x3840 photo
        // goes 1, 2, 4 and decodes at about 540x960. A 3840x2160 photo stops at 2, because a
        // further halving would bring its height to 540, below 960. An unreadable file leaves the
        // sample at 1, and the final decode returns null.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes PNG for a ".png" path, JPEG otherwise. Returns false when nothing was written.
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // Only the extension picks the format. Quality 90 applies to JPEG, and PNG ignores it.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is swallowed, so the result reflects only the
                    // compress call.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
