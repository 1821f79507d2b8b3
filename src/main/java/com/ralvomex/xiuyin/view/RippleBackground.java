/*
 * Paints three yellow rings spreading out from the centre, behind the layout's children.
 * startRippleAnimation runs an endless, linear animator from 0 to 1. Each update stores phase and
 * invalidates. onDraw turns phase into a radius and a fade for each ring. stopRippleAnimation
 * cancels the animator and drops it, and calling start while it runs does nothing.
 */
package com.ralvomex.xiuyin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws circles spreading out from its centre behind its children while the
 * ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;

    private Paint paint;
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag makes the rings draw.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#fbcf00"));
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    public void startRippleAnimation() {
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One full spread of a ring takes three seconds.
        animator.setDuration(3000);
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

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field is what stops onDraw from drawing rings, since phase keeps its
            // last value after the cancel.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings reach at most the shorter half-side, so they stay inside the view.
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ring runs a third of a cycle apart from the next. At phase 0.5 the rings sit at
            // 0.5, 0.833 and 0.167.
            float p = (phase + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (160 * (1 - p)));
            // The radius grows from 30% to 100% of maxRadius while alpha falls from 160 to 0, so
            // rings fade as they widen.
            canvas.drawCircle(cx, cy, maxRadius * (0.3f + 0.7f * p), paint);
        }
    }
}
