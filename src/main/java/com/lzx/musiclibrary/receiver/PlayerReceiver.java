/*
 * Turns taps on the playback notification's buttons into player commands. It goes from the running
 * music service to its binder and then to that binder's controller. It returns silently if the
 * action is empty or any link in that chain is null, so a broadcast that arrives while no service
 * is running has no effect.
 */
package com.lzx.musiclibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzx.musiclibrary.MusicService;
import com.lzx.musiclibrary.control.PlayControl;
import com.lzx.musiclibrary.control.PlayController;

/**
 * 底部通知栏按钮点击事件接收器
 *
 */

public class PlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        MusicService service = MusicService.getService();
        if (service == null) {
            return;
        }
        PlayControl control = service.getBinder();
        if (control == null) {
            return;
        }
        PlayController mPlayController = control.getController();
        if (mPlayController == null) {
            return;
        }

        // An action string not listed below matches no case and has no effect.
        switch (action) {
            // Only states 3 and 4 toggle playback; in any other state this button does nothing.
            case "com.lzx.nicemusic.play_pause":
                // 3 播放中，4 已暂停
                if (mPlayController.getState() == 3) {
                    mPlayController.pauseMusic();
                } else if (mPlayController.getState() == 4) {
                    mPlayController.resumeMusic();
                }
                break;

            case "com.lzx.nicemusic.next":
                mPlayController.playNext();
                break;

            case "com.lzx.nicemusic.prev":
                mPlayController.playPre();
                break;

            case "com.lzx.nicemusic.close":
                mPlayController.stopMusic();
                mPlayController.stopNotification();
                break;
        }
    }
}
