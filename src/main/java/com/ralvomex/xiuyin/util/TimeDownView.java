/*
 * Counts a TextView down once a second on a main-thread handler. downSecond sets the start value,
 * shows it and schedules mTick. Each run of mTick decrements the count, redraws and reschedules
 * itself while the count stays above zero. The watcher hears onTime for each value above 1,
 * onLastTime at 1 and onLastTimeFinish at 0. Detaching the view from its window cancels the
 * pending tick.
 */
package com.ralvomex.xiuyin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text: downSecond(n) shows n, then n-1 ... 1 a second apart, and a second after 1 calls
 * onLastTimeFinish. Ticks run on the main thread.
 */
public class TimeDownView extends TextView {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DownTimeWatcher mWatcher;
    private int mTime;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: downSecond(3) shows 3, then the ticks give 2 (onTime) and 1 (onLastTime).
            // The next tick reaches 0, which stops the rescheduling and calls onLastTimeFinish(0).
            mTime--;
            if (mTime > 0) {
                setText(String.valueOf(mTime));
                if (mWatcher != null) {
                    if (mTime == 1) {
                        mWatcher.onLastTime(mTime);
                    } else {
                        mWatcher.onTime(mTime);
                    }
                }
                mHandler.postDelayed(this, 1000);
            } else if (mWatcher != null) {
                mWatcher.onLastTimeFinish(mTime);
            }
        }
    };

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void downSecond(int seconds) {
        // Cancels any countdown in progress, so two chains of ticks never run at once.
        mHandler.removeCallbacks(mTick);
        mTime = seconds;
        setText(String.valueOf(seconds));
        mHandler.postDelayed(mTick, 1000);
    }

    public void setOnTimeDownListener(DownTimeWatcher watcher) {
        mWatcher = watcher;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    public interface DownTimeWatcher {
        void onTime(int time);

        void onLastTime(int time);

        void onLastTimeFinish(int time);
    }
}
