// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary.control;

import android.os.Binder;

public class PlayControl extends Binder {
    private final PlayController controller;

    public PlayControl(PlayController controller) {
        this.controller = controller;
    }

    public PlayController getController() {
        return controller;
    }
}
