// Stand-in for the LanSong SDK (com.lansosdk.videoeditor): only the members this app calls.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    /** Nothing to load: the stand-in editor runs the system ffmpeg. */
    public static void initSDK(Context context) {
    }
}
