// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary.manager;

import android.text.TextUtils;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.control.PlayController;

import java.util.List;

/** Entry point for the app; everything runs in the PlayController. States: 3 playing, 4 paused. */
public class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();
    final PlayController controller = new PlayController();

    public static MusicManager get() {
        return INSTANCE;
    }

    public static boolean isPlaying() {
        return INSTANCE.controller.getState() == 3;
    }

    public static boolean isPaused() {
        return INSTANCE.controller.getState() == 4;
    }

    public static boolean isCurrMusicIsPaused(SongInfo info) {
        SongInfo current = INSTANCE.controller.getCurrPlayingMusic();
        return current != null && TextUtils.equals(info.getSongId(), current.getSongId()) && isPaused();
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        controller.addPlayerEventListener(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        controller.removePlayerEventListener(listener);
    }

    public void setPlayList(List<SongInfo> list) {
        controller.setPlayList(list);
    }

    public List<SongInfo> getPlayList() {
        return controller.getPlayList();
    }

    public void setPlayMode(int mode) {
        controller.setPlayMode(mode);
    }

    public void playMusicByIndex(int index) {
        controller.playMusicByIndex(index, true);
    }

    public void playMusicByIndex(int index, boolean isJustPlay) {
        controller.playMusicByIndex(index, isJustPlay);
    }

    public void playMusicByInfo(SongInfo info, boolean isJustPlay) {
        controller.playMusicByInfo(info, isJustPlay);
    }

    public void pauseMusic() {
        controller.pauseMusic();
    }

    public void resumeMusic() {
        controller.resumeMusic();
    }

    public void stopMusic() {
        controller.stopMusic();
    }

    public void playNext() {
        controller.playNext();
    }

    public void playPre() {
        controller.playPre();
    }

    public boolean hasNext() {
        return controller.hasNext();
    }

    public boolean hasPre() {
        return controller.hasPre();
    }

    public void seekTo(int position) {
        controller.seekTo(position);
    }

    public long getProgress() {
        return controller.getProgress();
    }

    public long getBufferedPosition() {
        return controller.getBufferedPosition();
    }

    public int getCurrPlayingIndex() {
        return controller.getCurrPlayingIndex();
    }

    public SongInfo getCurrPlayingMusic() {
        return controller.getCurrPlayingMusic();
    }

    public void updateNotificationFavorite(boolean isFavorite) {
        controller.updateNotificationFavorite(isFavorite);
    }
}
