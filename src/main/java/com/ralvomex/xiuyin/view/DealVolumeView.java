/*
 * A touch view that turns vertical drags into a volume value and reports it through
 * OnGetVolumeListener. ACTION_DOWN records the start point, each ACTION_MOVE past the threshold
 * derives a value from the volume held when the drag began, and ACTION_UP reports the last value
 * and, for a tap, a click. currentVolume carries over between drags, so a new drag starts where
 * the last one stopped.
 */
package com.ralvomex.xiuyin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述：处理上下滑声音改变的view
 */
public class DealVolumeView extends View {

    /**
     * Pixels either finger coordinate must move from the down point before a move counts as a
     * drag.
     */
    public static final int THRESHOLD = 50;
    // 当前声音的大小
    private int currentVolume = 60;

    // 手指一开始的位置
    private float mDownX;
    private float mDownY;

    /**
     * 是否改变声音
     */
    private boolean isChangeVolume = false;

    // 手势开始时的声音大小
    private int mGestureDownVolume;
    // 屏幕的高度
    private int mScreenHeight;

    // 按下时的横坐标
    private float clickDownX;
    private OnGetVolumeListener listener;
    public DealVolumeView(Context context) {
        super(context);
        initInfo();
    }

    public DealVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInfo();
    }

    public DealVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInfo();
    }

    /**
     * The screen height is the scale for drags: a drag over a third of it changes the value by
     * 100.
     */
    private void initInfo() {
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mTouchX = event.getX();
        float mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a possible click until a move passes the threshold.
                isChangeVolume = false;
                mDownX = mTouchX;
                clickDownX = mTouchX;
                mDownY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = mTouchX - mDownX;
                float deltaY = mTouchY - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Either axis may pass the threshold, so a mostly sideways drag also starts a
                // volume change, using only its vertical part.
                if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
//滑动距离 负数上滑 ,正 下滑
                    if (!isChangeVolume) {
                        // The volume when this drag began; each move measures from it.
                        mGestureDownVolume = currentVolume;
                    }
                    isChangeVolume = true;
                    deltaY = -deltaY;
                    // 声音的最大值
                    int max = 100;
                    // With a 2000 pixel screen and a 400 pixel upward drag, deltaY is 400 and
                    // deltaV is (int)(100 * 400 * 3 / 2000) = 60; from a starting volume of 60
                    // that clamps currentVolume to 100 while volumePercent is 120.
                    int deltaV = (int) (max * deltaY * 3f / mScreenHeight);

                    //目前的声音
                    // Kept within 0..max, the range the listener clamps the reported value to.
                    currentVolume = Math.max(0, Math.min(max, mGestureDownVolume + deltaV));
                    // Not clamped: the listener picks the muted icon for a value of 0 or less.
                    int volumePercent = (int) (mGestureDownVolume * 100 / max + ((deltaY * 3f) * 100) / mScreenHeight);
                    upVolume = volumePercent;
                    if (listener != null) {
                        listener.changingVolume(volumePercent);
                    }
                }
                break;
            // onUp gets the value kept in upVolume by the last reported move, so a tap repeats the
            // previous drag's value, or 0 before any drag.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onUp(upVolume);
                }
                // A click needs both no drag and an up at exactly the down x, so a small sideways
                // wobble under the threshold still cancels it.
                if (!isChangeVolume && clickDownX == event.getX()) //排除滑动事件
                {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private int upVolume;
    public void setOnGetVolumeListener(OnGetVolumeListener listener) {
        this.listener = listener;
    }

    public interface OnGetVolumeListener {
        void changingVolume(int volumePercent);

        void onUp(int volumePercent);

        void onClick();
    }
}
