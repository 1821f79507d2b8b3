/*
 * Draws a loading indicator as a white ring with a small hub and two fainter arcs. It turns the
 * arcs by redrawing them at an angle that startAnim's repeating animator updates. stopAnim cancels
 * that animator and redraws the arcs at their starting angle, and each startAnim begins a fresh
 * turn from zero.
 */
package com.ralvomex.xiuyin.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading view drawn as a spinning CD: a ring, a small hub and two arcs that turn while animating.
 */
public class LVCircularCD extends View {

    private Paint mPaint;
    private RectF rectF = new RectF();
    private float mRotate = 0f;
    private ValueAnimator valueAnimator;

    public LVCircularCD(Context context) {
        this(context, null);
    }

    public LVCircularCD(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularCD(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size comes from the shorter side so the drawing fits a non-square view; a zero size,
        // as before layout, draws nothing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 20f;
        // The stroke is centred on the radius, so taking off a whole stroke leaves half a stroke
        // of margin. For a 200 px side: stroke 10, radius 90, outer edge at 95, hub radius 15, arc
        // box half-width 58.5.
        float radius = size / 2f - stroke;
        mPaint.setStrokeWidth(stroke);
        // Alpha is reset on each frame because the arcs below lower it to 160 on the shared paint.
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, radius, mPaint);
        canvas.drawCircle(cx, cy, radius / 6f, mPaint);
        mPaint.setAlpha(160);
        rectF.set(cx - radius * 0.65f, cy - radius * 0.65f, cx + radius * 0.65f, cy + radius * 0.65f);
        canvas.drawArc(rectF, mRotate, 80, false, mPaint);
        // The second arc starts half a turn after the first, so the two 80° arcs always face each
        // other.
        canvas.drawArc(rectF, mRotate + 180, 80, false, mPaint);
    }

    public void startAnim() {
        // Cancelling first keeps a single animator driving mRotate and restarts the turn from
        // zero.
        stopAnim();
        valueAnimator = ValueAnimator.ofFloat(0f, 360f);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotate = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
            mRotate = 0f;
            invalidate();
        }
    }
}
