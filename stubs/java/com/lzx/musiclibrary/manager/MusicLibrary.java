// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary.manager;

import android.content.Context;

import com.lzx.musiclibrary.MusicService;
import com.lzx.musiclibrary.control.PlayControl;
import com.lzx.musiclibrary.notification.NotificationCreater;

public class MusicLibrary {
    private final Context context;
    private final NotificationCreater creater;

    private MusicLibrary(Builder builder) {
        context = builder.context.getApplicationContext();
        creater = builder.creater;
    }

    public void init() {
        MusicManager.get().controller.init(context, creater);
        new MusicService(new PlayControl(MusicManager.get().controller));
    }

    public static class Builder {
        private final Context context;
        private NotificationCreater creater;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationCreater(NotificationCreater creater) {
            this.creater = creater;
            return this;
        }

        // 此实现本来就不申请音频焦点
        public Builder giveUpAudioFocusManager() {
            return this;
        }

        public MusicLibrary build() {
            return new MusicLibrary(this);
        }
    }
}
