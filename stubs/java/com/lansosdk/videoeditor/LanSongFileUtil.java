// Stand-in for the LanSong SDK (com.lansosdk.videoeditor): only the members this app calls.
package com.lansosdk.videoeditor;

import java.io.File;

public class LanSongFileUtil {

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
