/*
 * Draws BAR_COUNT equal-width bars rising from the bottom padding. While the animator runs, each
 * bar's height follows a sine of a shared phase, offset per bar. With no animator, every bar
 * stands at 30 percent. startAnim does nothing if it is already running, and stopAnim drops the
 * animator and redraws the bars low.
 */
package com.ralvomex.xiuyin.view.musicmove;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Music indicator: vertical bars that rise and fall while animating and stand low when stopped.
 */
public class SLoadingIndicatorView extends View {

    private static final int BAR_COUNT = 4;

    private Paint paint;
    private ValueAnimator animator;
    /**
     * Phase runs from 0 to 1. Since |sin| repeats every π, one phase cycle is one full rise and
     * fall, so the infinite repeat has no jump.
     */
    private float phase;

    public SLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void startAnim() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share one width: 4 bars and 3 gaps make 7 units, so 70 px gives 10 px bars
        // with left edges at 0, 20, 40 and 60 past the padding.
        float barWidth = width / (BAR_COUNT * 2f - 1);
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float scale = 0.3f;
            if (animator != null) {
                // Height ranges from 0.3 to 1 of the content height, and each bar runs 0.3 of a
                // cycle ahead of the one before. At phase 0, bar 1 stands at 0.3 + 0.7·sin(0.3π) ≈
                // 0.87.
                scale = 0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * (phase + i * 0.3f)));
            }
            float left = getPaddingLeft() + i * 2 * barWidth;
            canvas.drawRect(left, bottom - height * scale, left + barWidth, bottom, paint);
        }
    }
}
