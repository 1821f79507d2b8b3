// Stand-in for the DKPlayer library (com.dueeeke.videoplayer): only the members this app calls.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

/**
 * 视频播放 View：TextureView + android.media.MediaPlayer，状态变化通知控制器（见 BaseVideoController）。
 * 画面比例：3 铺满，其他值保持视频宽高比居中。
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private BaseVideoController controller;
    private PlayerConfig config;
    private String url;
    private int screenScale;
    private boolean mute;
    private int state = STATE_IDLE;

    public IjkVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * The config is stored but nothing in this stub reads it, so its options have no effect here,
     * unlike DKPlayer, where PlayerConfig settings change how the player behaves.
     */
    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        if (player != null && state != STATE_PREPARING && state != STATE_ERROR) {
            fitVideo(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public void start() {
        if (state == STATE_IDLE || state == STATE_ERROR) {
            prepare();
        } else if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            resume();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        setState(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public long getDuration() {
        return hasMedia() ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return hasMedia() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
        if (player != null && state != STATE_ERROR) {
            float v = mute ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    private boolean hasMedia() {
        return player != null && state >= STATE_PREPARED;
    }

    private void prepare() {
        if (url == null) {
            return;
        }
        if (player != null) {
            player.release();
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        if (surface != null) {
            mp.setSurface(surface);
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                setState(STATE_PREPARED);
                setMute(mute);
                fitVideo(m.getVideoWidth(), m.getVideoHeight());
                m.start();
                setState(STATE_PLAYING);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                fitVideo(width, height);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m == player) {
                    setState(STATE_COMPLETED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m == player) {
                    setState(STATE_ERROR);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            setState(STATE_PREPARING);
            mp.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    /**
     * Only scale 3 is handled specially here; every other value, including DKPlayer's 16:9, 4:3,
     * original and center-crop modes, letterboxes at the video's own ratio, e.g. a 1920x1080 video
     * in a 1080x1920 view gives 1080x607.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        if (screenScale == 3 || videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else if (videoWidth * getHeight() > getWidth() * videoHeight) {
            lp.width = getWidth();
            lp.height = getWidth() * videoHeight / videoWidth;
        } else {
            lp.width = getHeight() * videoWidth / videoHeight;
            lp.height = getHeight();
        }
        textureView.setLayoutParams(lp);
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.setPlayState(newState);
        }
    }
}
