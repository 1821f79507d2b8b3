// Stand-in for the MusicLibrary library (com.lzx.musiclibrary): only the members this app calls.
package com.lzx.musiclibrary.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.notification.NotificationCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放核心：android.media.MediaPlayer 播放列表，事件在主线程回调。
 * 状态：0 空闲，1 已停止，2 加载中，3 播放中，4 已暂停，5 出错。播放模式：1 单曲循环，其他 列表循环。
 */
public class PlayController {
    private static final int STATE_IDLE = 0;
    private static final int STATE_STOPPED = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_ERROR = 5;
    private static final int MODE_SINGLE_LOOP = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private Context context;
    private NotificationCreater creater;
    private List<SongInfo> playList;
    private int currentIndex = -1;
    private SongInfo current;
    private MediaPlayer player;
    private boolean prepared;
    private int bufferPercent;
    private int state = STATE_IDLE;
    private int playMode = 3;
    private boolean favorite;
    private boolean notificationShown;

    public void init(Context context, NotificationCreater creater) {
        this.context = context;
        this.creater = creater;
        // a new application starts a new player, as a new process would (Robolectric makes one per test)
        releasePlayer();
        synchronized (listeners) {
            listeners.clear();
        }
        playList = null;
        currentIndex = -1;
        current = null;
        state = STATE_IDLE;
        playMode = 3;
        favorite = false;
        notificationShown = false;
    }

    public int getState() {
        return state;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setPlayList(List<SongInfo> list) {
        playList = list == null ? null : new ArrayList<>(list);
        currentIndex = indexOf(current);
    }

    public List<SongInfo> getPlayList() {
        return playList == null ? null : new ArrayList<>(playList);
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public int getCurrPlayingIndex() {
        return currentIndex;
    }

    public SongInfo getCurrPlayingMusic() {
        return current;
    }

    /** isJustPlay true always starts the song from the beginning; false keeps the current song going. */
    public void playMusicByIndex(int index, boolean isJustPlay) {
        if (playList == null || index < 0 || index >= playList.size()) {
            return;
        }
        if (!isJustPlay && index == currentIndex && state != STATE_ERROR && state != STATE_STOPPED && state != STATE_IDLE) {
            resumeMusic();
            return;
        }
        play(index);
    }

    public void playMusicByInfo(SongInfo info, boolean isJustPlay) {
        int index = indexOf(info);
        if (index < 0) {
            if (playList == null) {
                playList = new ArrayList<>();
            }
            playList.add(info);
            index = playList.size() - 1;
        }
        playMusicByIndex(index, isJustPlay);
    }

    public boolean hasNext() {
        return playList != null && currentIndex + 1 < playList.size();
    }

    public boolean hasPre() {
        return playList != null && currentIndex > 0;
    }

    public void playNext() {
        if (hasNext()) {
            play(currentIndex + 1);
        } else if (playList != null && !playList.isEmpty() && playMode != MODE_SINGLE_LOOP) {
            play(0);
        }
    }

    public void playPre() {
        if (hasPre()) {
            play(currentIndex - 1);
        } else if (playList != null && !playList.isEmpty() && playMode != MODE_SINGLE_LOOP) {
            play(playList.size() - 1);
        }
    }

    public void pauseMusic() {
        if (state == STATE_PLAYING) {
            player.pause();
        } else if (state != STATE_LOADING) {
            return;
        }
        state = STATE_PAUSED;
        fire(EVENT_PAUSE, null);
        updateNotification();
    }

    public void resumeMusic() {
        if (state != STATE_PAUSED) {
            return;
        }
        if (!prepared) {
            state = STATE_LOADING;
            return;
        }
        player.start();
        state = STATE_PLAYING;
        fire(EVENT_START, null);
        updateNotification();
    }

    public void stopMusic() {
        releasePlayer();
        state = STATE_STOPPED;
        fire(EVENT_STOP, null);
        if (notificationShown) {
            updateNotification();
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public long getProgress() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return prepared ? (long) player.getDuration() * bufferPercent / 100 : 0;
    }

    public void updateNotificationFavorite(boolean isFavorite) {
        favorite = isFavorite;
        if (notificationShown) {
            updateNotification();
        }
    }

    public void stopNotification() {
        notificationShown = false;
        if (creater != null && context != null) {
            creater.cancel(context);
        }
    }

    private int indexOf(SongInfo info) {
        if (playList == null || info == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            SongInfo s = playList.get(i);
            if (s == info || (TextUtils.equals(s.getSongId(), info.getSongId()) && TextUtils.equals(s.getType(), info.getType()))) {
                return i;
            }
        }
        return -1;
    }

    private void play(int index) {
        releasePlayer();
        currentIndex = index;
        current = playList.get(index);
        state = STATE_LOADING;
        fire(EVENT_SWITCH, current);
        fire(EVENT_LOADING, Boolean.TRUE);
        updateNotification();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                prepared = true;
                fire(EVENT_LOADING, Boolean.FALSE);
                if (state == STATE_LOADING) {
                    m.start();
                    state = STATE_PLAYING;
                    fire(EVENT_START, null);
                    updateNotification();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferPercent = percent;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                state = STATE_IDLE;
                fire(EVENT_COMPLETION, null);
                if (playList != null && currentIndex >= 0) {
                    play(playMode == MODE_SINGLE_LOOP ? currentIndex : (currentIndex + 1) % playList.size());
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m == player) {
                    failed("MediaPlayer error " + what + "," + extra);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(current.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            failed(e.toString());
        }
    }

    private void failed(String msg) {
        boolean loading = !prepared;
        releasePlayer();
        state = STATE_ERROR;
        if (loading) {
            fire(EVENT_LOADING, Boolean.FALSE);
        }
        fire(EVENT_ERROR, msg);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercent = 0;
    }

    private void updateNotification() {
        if (creater == null || context == null || current == null) {
            return;
        }
        notificationShown = true;
        creater.show(context, current, state == STATE_PLAYING, favorite);
    }

    private static final int EVENT_SWITCH = 0;
    private static final int EVENT_LOADING = 1;
    private static final int EVENT_START = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_COMPLETION = 4;
    private static final int EVENT_STOP = 5;
    private static final int EVENT_ERROR = 6;

    private void fire(final int event, final Object arg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnPlayerEventListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (OnPlayerEventListener l : copy) {
                    switch (event) {
                        case EVENT_SWITCH:
                            l.onMusicSwitch((SongInfo) arg);
                            break;
                        case EVENT_LOADING:
                            l.onAsyncLoading((Boolean) arg);
                            break;
                        case EVENT_START:
                            l.onPlayerStart();
                            break;
                        case EVENT_PAUSE:
                            l.onPlayerPause();
                            break;
                        case EVENT_COMPLETION:
                            l.onPlayCompletion();
                            break;
                        case EVENT_STOP:
                            l.onPlayerStop();
                            break;
                        default:
                            l.onError((String) arg);
                            break;
                    }
                }
            }
        });
    }
}
