// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lzx.musiclibrary.aidl.model.SongInfo;

/**
 * 播放器通知栏：标题/内容取当前歌曲，按钮对应收藏、播放/暂停、下载、关闭四个意图。
 */
public class NotificationCreater {
    private static final String CHANNEL_ID = "music_player";
    private static final int NOTIFICATION_ID = 0x6d75;

    private String targetClass;
    private String contentTitle;
    private String contentText;
    private PendingIntent favoriteIntent;
    private PendingIntent startOrPauseIntent;
    private PendingIntent downloadIntent;
    private PendingIntent closeIntent;

    private NotificationCreater(Builder builder) {
        targetClass = builder.targetClass;
        contentTitle = builder.contentTitle;
        contentText = builder.contentText;
        favoriteIntent = builder.favoriteIntent;
        startOrPauseIntent = builder.startOrPauseIntent;
        downloadIntent = builder.downloadIntent;
        closeIntent = builder.closeIntent;
    }

    /** Posts (or replaces) the player notification for the given song. */
    public void show(Context context, SongInfo song, boolean playing, boolean favorite) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音乐播放", NotificationManager.IMPORTANCE_LOW));
        }
        String title = TextUtils.isEmpty(song.getSongName()) ? contentTitle : song.getSongName();
        String text = TextUtils.isEmpty(song.getArtist()) ? contentText : song.getArtist();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(playing)
                .setOnlyAlertOnce(true);
        if (favoriteIntent != null) {
            builder.addAction(favorite ? android.R.drawable.star_big_on : android.R.drawable.star_big_off,
                    favorite ? "已收藏" : "收藏", favoriteIntent);
        }
        if (startOrPauseIntent != null) {
            builder.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                    playing ? "暂停" : "播放", startOrPauseIntent);
        }
        if (downloadIntent != null) {
            builder.addAction(android.R.drawable.stat_sys_download, "下载", downloadIntent);
        }
        if (closeIntent != null) {
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", closeIntent);
        }
        if (!TextUtils.isEmpty(targetClass)) {
            Intent intent = new Intent();
            intent.setClassName(context, targetClass);
            intent.putExtra("notification_entry", "notification_entry");
            intent.putExtra("songInfo", song);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    public static class Builder {
        private String targetClass;
        private String contentTitle;
        private String contentText;
        private PendingIntent favoriteIntent;
        private PendingIntent startOrPauseIntent;
        private PendingIntent downloadIntent;
        private PendingIntent closeIntent;

        public Builder setTargetClass(String targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setFavoriteIntent(PendingIntent favoriteIntent) {
            this.favoriteIntent = favoriteIntent;
            return this;
        }

        public Builder setStartOrPauseIntent(PendingIntent startOrPauseIntent) {
            this.startOrPauseIntent = startOrPauseIntent;
            return this;
        }

        public Builder setDownloadIntent(PendingIntent downloadIntent) {
            this.downloadIntent = downloadIntent;
            return this;
        }

        public Builder setCloseIntent(PendingIntent closeIntent) {
            this.closeIntent = closeIntent;
            return this;
        }

        public NotificationCreater build() {
            return new NotificationCreater(this);
        }
    }
}
