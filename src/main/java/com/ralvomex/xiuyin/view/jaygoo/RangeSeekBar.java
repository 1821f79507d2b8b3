/*
 * Lets the user drag two thumbs along a horizontal track to choose leftValue and rightValue
 * between minValue and maxValue. The larger left thumb can also be tapped as a play control.
 * valueToX and xToValue map values to pixels over the track, which spans the width inside the
 * padding minus one thumb radius at each end. onTouchEvent picks the nearer thumb on down and
 * starts dragging only after the touch slop. Changes, thumb positions, drags and taps go to one
 * OnRangeChangedListener. setValue and setRange report too, with isFromUser false.
 */
package com.ralvomex.xiuyin.view.jaygoo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Bar with two thumbs that pick a range between min and max. The left thumb shows a pause sign
 * while playing and a play sign otherwise; tapping it is reported through onClickLeft.
 */
public class RangeSeekBar extends View {

    private float minValue = 0;
    private float maxValue = 100;
    /**
     * Whenever minValue <= maxValue, setValue and dragging keep minValue <= leftValue <=
     * rightValue <= maxValue.
     */
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean isPlaying;
    private OnRangeChangedListener listener;

    private Paint linePaint;
    private Paint thumbPaint;
    private Paint iconPaint;
    private Path path = new Path();
    private float thumbRadius;
    private float lineHeight;
    private int touchSlop;

    /**
     * State for one gesture. isTracking runs from an accepted down until up or cancel. isDragging
     * is set once movement passes touchSlop. isTouchLeft marks the chosen thumb, and downX is the
     * x where the gesture started.
     */
    private boolean isTouchLeft;
    private boolean isTracking;
    private boolean isDragging;
    private float downX;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        // Clamps the current values into the new range and reports them.
        setValue(leftValue, rightValue);
    }

    public void setValue(float left, float right) {
        // Arguments in the wrong order are swapped, so setValue(80, 20) gives left 20 and right
        // 80.
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
        notifyMove();
    }

    public float getMaxProgress() {
        return maxValue;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
        invalidate();
    }

    public void setLeftSeekBar(boolean playing) {
        setPlaying(playing);
    }

    /**
     * Back to the resting look: no thumb is being dragged.
     */
    public void setNormalSeekBar() {
        isTracking = false;
        isDragging = false;
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float valueToX(float value) {
        // An empty or inverted range maps every value to the track start instead of dividing by
        // zero.
        float ratio = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0;
        // Example: with the track starting at 36px, 300px wide, over the range 0..100, the value
        // 25 sits at 36 + 75 = 111px.
        return lineStart() + ratio * lineWidth();
    }

    private float xToValue(float x) {
        float width = lineWidth();
        if (width <= 0) {
            return minValue;
        }
        // Clamping makes touches past either end give min or max. Before layout the width is 0,
        // and min is returned.
        return clamp(minValue + (x - lineStart()) / width * (maxValue - minValue));
    }

    private void notifyMove() {
        // Before layout the positions would mean nothing, so nothing is sent; onSizeChanged sends
        // them once the size is known.
        if (listener == null || getWidth() <= 0) {
            return;
        }
        // Positions are in the parent's coordinates: getLeft plus the thumb centre minus the
        // radius gives the thumb's left edge. The value is truncated to an int for the text.
        listener.onLeftSeekBarMove(this, getLeft() + valueToX(leftValue) - thumbRadius, String.valueOf((int) leftValue));
        listener.onRightSeekBarMove(this, getLeft() + valueToX(rightValue) - thumbRadius, String.valueOf((int) rightValue));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred until the current layout pass has finished.
        post(new Runnable() {
            @Override
            public void run() {
                notifyMove();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height exactly, the view is one thumb diameter plus vertical
        // padding tall.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track, both thumbs and the icon are all centred vertically on cy, the middle of the
        // padded area.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);
        linePaint.setColor(Color.parseColor("#66ffffff"));
        // The full track is drawn in translucent white, then the selected span between the thumbs
        // is drawn in yellow over it.
        canvas.drawRect(lineStart(), cy - lineHeight / 2, lineStart() + lineWidth(), cy + lineHeight / 2, linePaint);
        linePaint.setColor(Color.parseColor("#fbcf00"));
        canvas.drawRect(leftX, cy - lineHeight / 2, rightX, cy + lineHeight / 2, linePaint);
        float scale = isDragging ? 1.1f : 1f;
        // The right thumb is 80% of the radius and drawn first, so the left thumb covers it where
        // they overlap. Both grow by 10% while dragging.
        canvas.drawCircle(rightX, cy, thumbRadius * 0.8f * scale, thumbPaint);
        canvas.drawCircle(leftX, cy, thumbRadius * scale, thumbPaint);
        float s = thumbRadius * 0.4f;
        // Shows pause bars while playing and a right-pointing play triangle otherwise, both sized
        // from 40% of the radius.
        if (isPlaying) {
            canvas.drawRect(leftX - s * 0.8f, cy - s, leftX - s * 0.25f, cy + s, iconPaint);
            canvas.drawRect(leftX + s * 0.25f, cy - s, leftX + s * 0.8f, cy + s, iconPaint);
        } else {
            path.reset();
            path.moveTo(leftX - s * 0.6f, cy - s);
            path.lineTo(leftX + s, cy);
            path.lineTo(leftX - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(leftValue));
                float dr = Math.abs(x - valueToX(rightValue));
                // A down farther than one thumb diameter from both thumbs is refused. No tracking
                // starts, and the touch can go to other views.
                if (Math.min(dl, dr) > thumbRadius * 2) {
                    return false;
                }
                // 两个滑块重叠时，按在左半边的归左滑块
                isTouchLeft = dl < dr || (dl == dr && x < valueToX(leftValue));
                isTracking = true;
                isDragging = false;
                downX = x;
                if (getParent() != null) {
                    // Stops scrolling parents from taking the gesture while a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, isTouchLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isTracking) {
                    return false;
                }
                // Movement within touchSlop of the down point moves no thumb, so a tap stays a
                // tap. Once past the slop, every move drags.
                if (!isDragging && Math.abs(x - downX) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    float value = xToValue(x);
                    if (isTouchLeft) {
                        // Neither thumb can cross the other; dragging into the other thumb pins it
                        // at that thumb's value.
                        leftValue = Math.min(value, rightValue);
                    } else {
                        rightValue = Math.max(value, leftValue);
                    }
                    invalidate();
                    if (listener != null) {
                        listener.onRangeChanged(this, leftValue, rightValue, true);
                    }
                    notifyMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isTracking) {
                    return false;
                }
                // isDragging is saved before the reset so the up can tell a drag from a tap.
                boolean dragged = isDragging;
                isTracking = false;
                isDragging = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this, isTouchLeft);
                    // A cancel reports only onStopTrackingTouch. An up also reports onTouchUp
                    // after a drag, onClickLeft after a tap on the left thumb, and nothing more
                    // after a tap on the right thumb.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (dragged) {
                            listener.onTouchUp(this, isTouchLeft, leftValue, rightValue);
                        } else if (isTouchLeft) {
                            listener.onClickLeft(this, leftValue, rightValue);
                        }
                    }
                }
                return true;
        }
        // Other actions, such as an extra pointer going down, fall through to View's default
        // handling.
        return super.onTouchEvent(event);
    }
}
