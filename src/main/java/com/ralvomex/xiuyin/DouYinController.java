/*
 * Overlay controller for a full-screen video player. A tap on the root view, or a call to
 * pauseDouSheng, marks the pause as user-made, notifies the OnVideoStateListener, then toggles
 * playback through the base controller. setPlayState receives the base class's state numbers and
 * updates the thumbnail, play icon and bottom progress bar, forwarding each state to the listener.
 * The isClickStop flag links the two paths, so the play icon appears only for pauses the user
 * asked for.
 */
package com.ralvomex.xiuyin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.lzx.musiclibrary.manager.MusicManager;

/**
 * 斗音控制器
 */

public class DouYinController extends BaseVideoController {

    private ImageView iv_play;

    private ProgressBar bottomProgress;

    private ImageView thumb;

    private FrameLayout fl_root;

    private boolean isClickStop = false;// 只控制点击暂停，网络问题和其他问题等不控制，所以采用此变量来控制

    public DouYinController(@NonNull Context context) {
        super(context);
    }

    public DouYinController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DouYinController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int getLayoutId() {
        return R.layout.layout_douyin_controller;
    }

    protected void initView() {
        super.initView();
        thumb = controllerView.findViewById(R.id.iv_thumb);
        iv_play = controllerView.findViewById(R.id.iv_play);
        fl_root = controllerView.findViewById(R.id.fl_root);
        bottomProgress = controllerView.findViewById(R.id.bottom_progress);
        // 暂停与播放
        fl_root.setOnTouchListener(new View.OnTouchListener() {
            public float DownX;
            public float DownY;
            public float moveX;
            public float moveY;
            public long currentMS;
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX += Math.abs(event.getX() - DownX);
                        moveY += Math.abs(event.getY() - DownY);
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    // Example: a touch held 350 ms with steps of 15 px and then 10 px sideways
                    // gives moveX 25 > 20, so the touch is swallowed; a release within 200 ms
                    // counts as a tap however far it moved.
                    case MotionEvent.ACTION_UP:
                        // 按住超过200ms且有明显移动视为滑动，不处理暂停
                        if ((System.currentTimeMillis() - currentMS) > 200) {
                            if ((moveX > 20||moveY> 20)) {
                                return true;
                            }
                        }
                        // The flag is set before the toggle so that the coming state 4 shows the
                        // play icon; the listener hears onClickStop and then onClick before
                        // playback changes.
                        isClickStop = true;
                        if(listener!=null) {
                            listener.onClickStop();
                            listener.onClick();
                        }
                        doPauseResume();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 0: // 空闲
                thumb.setVisibility(VISIBLE);
                break;
            case 3: // 播放中
                // A tap that resumed playing is spent; a later pause is not a tap.
                isClickStop = false;
                mediaPlayer.setMute(true);

                // Starts the base class's progress runnable, which updates the bottom bar while
                // the video plays.
                post(mShowProgress);
                thumb.setVisibility(GONE);
                iv_play.setVisibility(GONE);

                if (listener != null) {
                    listener.onPlay();
                }


                MusicManager.get().getProgress();
                break;
            case 4: // 暂停
                // Pauses from buffering, errors or other code reach state 4 without the flag, so
                // they leave the icon hidden and do not notify the listener.
                if (isClickStop) {

                    iv_play.setVisibility(VISIBLE);
                    isClickStop = false;
                    if (listener != null) {
                        listener.onPause();
                    }

                }
                break;
            case 1: // 准备中
                if (listener != null) {
                    listener.onPreparing();
                }
                mediaPlayer.setMute(true);
                break;
            case 2: // 准备就绪
                iv_play.setVisibility(GONE);
                if (listener != null) {
                    listener.onPrepared();
                }
                break;
            case 5: // 播放完成
                // Fills the bar at completion, since the last periodic update may have stopped
                // short of the end.
                bottomProgress.setProgress(bottomProgress.getMax());
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
        }
    }


    /**
     * Scales the player position to the bar's range. Example: position 30000, duration 120000 and
     * bar max 1000 give 30000 * 1.0 / 120000 * 1000 = 250; the double math matters, since int
     * division would give 0. When the duration is 0 or less, the bar is left as is, but the
     * position is still returned.
     */
    protected int setProgress() {

        int position = 0;
        if (mediaPlayer == null)
            return 0;

        position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (duration > 0) {
            int pos = (int) (position * 1.0 / duration * bottomProgress.getMax());
            bottomProgress.setProgress(pos);
        }
        return position;
    }

    public ImageView getThumb() {
        return thumb;
    }

    public MediaPlayerControl getMediaPlayer() {
        return mediaPlayer;
    }

    private OnVideoStateListener listener;

    public void setListener(OnVideoStateListener listener) {
        this.listener = listener;
    }

    public interface OnVideoStateListener {
        void onClickStop();

        void onPreparing();

        void onPrepared();

        void onPlay();

        void onPause();

        void onCompleted();

        void onClick();
    }

    /**
     * The value is set on the bar unchanged, so it must already be on the bar's scale from 0 to
     * its max.
     */
    public void setVideoProgress(long duration) {
        bottomProgress.setProgress((int) duration);
        bottomProgress.postInvalidate();
    }

    // 设置为主界面暂停
    public void setStop(boolean isStop) {
        // Changes only the play icon; neither playback nor isClickStop is affected.
        if (isStop) {
            iv_play.setVisibility(VISIBLE);
        } else {
            iv_play.setVisibility(GONE);
        }

    }

    // 点击界面让视频暂停
    public void pauseDouSheng() {
        // Runs the same sequence as a tap on the root view, without the swipe check.
        isClickStop = true;
        if (listener != null) {
            listener.onClickStop();
            listener.onClick();
        }
        doPauseResume();
    }
}
