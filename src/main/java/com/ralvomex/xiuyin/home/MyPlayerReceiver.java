/*
 * Acts on broadcasts whose actions match names held on XiuYinApplication, using the current song
 * from MusicManager. Praise sends a request to the server, close stops playback and the
 * notification, download queues the song's url with Aria, and start/pause toggles playback after
 * leaving a flag in preferences. Any other action does nothing. The praise path shares
 * XiuYinApplication.isFavorite with the application, so no request is sent while that flag is
 * true.
 */
package com.ralvomex.xiuyin.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.lzx.musiclibrary.MusicService;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the four buttons of the player notification built in XiuYinApplication.
 */
public class MyPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once before branching; it may be null, and only the praise and download branches
        // use it, both checking for null first.
        SongInfo songInfo = MusicManager.get().getCurrPlayingMusic();
        if (XiuYinApplication.favoriteActionName.equals(action)) {
            praise(context, songInfo);
        } else if (XiuYinApplication.closeActionName.equals(action)) {
            MusicManager.get().stopMusic();
            // The service may not exist, so the notification is stopped only through a live
            // service.
            if (MusicService.getService() != null) {
                MusicService.getService().getBinder().getController().stopNotification();
            }
        } else if (XiuYinApplication.downLoadActionName.equals(action)) {
            if (songInfo != null && !TextUtils.isEmpty(songInfo.getSongUrl())) {
                // The file is named after the song under the root path with a .mp4 suffix; for a
                // song named abc the path is the root path followed by abc.mp4.
                Aria.download(context.getApplicationContext())
                        .load(songInfo.getSongUrl())
                        .setFilePath(MyUtils.getRootPath() + songInfo.getSongName() + ".mp4")
                        .create();
            }
        } else if (XiuYinApplication.startOrPauseActionName.equals(action)) {
            // NewMusicDetailActivity reads the flag to pause or resume its video with the audio.
            SPUtils.put(context, "startOrPause", true);
            // Toggles by current state: playing pauses, anything else, stopped included, resumes.
            if (MusicManager.isPlaying()) {
                MusicManager.get().pauseMusic();
            } else {
                MusicManager.get().resumeMusic();
            }
        }
    }

    private void praise(final Context context, SongInfo songInfo) {
        final String user_id = (String) SPUtils.get(context, "user_id", "");
        // Nothing is sent without a song, without a logged-in user, or when the song is already
        // marked favorite.
        if (songInfo == null || TextUtils.isEmpty(user_id) || XiuYinApplication.isFavorite) {
            return;
        }
        RetrofitManager.getInstance().createReq(HomeAPI.class).addVideoPraise(user_id, songInfo.getSongId())
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // Only return code "0000" counts as success, which sets the shared flag
                        // and the notification's favorite mark; other codes are ignored silently.
                        if (response.body() != null && "0000".equals(response.body().getReturnCode())) {
                            XiuYinApplication.isFavorite = true;
                            MusicManager.get().updateNotificationFavorite(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        // Only transport failures reach here; a server reply with an error code
                        // goes to onResponse instead.
                        SDToast.showShort("网络异常");
                    }
                });
    }
}
