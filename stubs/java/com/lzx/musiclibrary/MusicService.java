// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lzx.musiclibrary.control.PlayControl;

/** Holds the player binder; MusicLibrary.init() creates the one instance. */
public class MusicService extends Service {
    private static MusicService sService;
    private final PlayControl binder;

    public MusicService(PlayControl binder) {
        this.binder = binder;
        sService = this;
    }

    public static MusicService getService() {
        return sService;
    }

    public PlayControl getBinder() {
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
