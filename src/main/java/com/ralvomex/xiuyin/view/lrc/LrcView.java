/*
 * Renders LrcRow lines centred horizontally and stacked around the view's vertical middle, offset
 * by a fractional scroll position so rows slide between places. setLrcRows resets all state.
 * seekTo turns a playback time into a row and a fill fraction, then jumps or animates mScrollRow
 * to that row. onDraw reads mScrollRow, mCurrentRow and mFillRatio to place the rows and clip the
 * highlighted overlay.
 */
package com.ralvomex.xiuyin.view.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Shows timed lines with the current one in the middle. seekTo picks the last row whose time has
 * been reached (row 0 before that), scrolls to it and fills it from left to right over its
 * totalTime.
 */
public class LrcView extends View {

    private List<LrcRow> mLrcRows;
    private int mCurrentRow = 0;
    private float mFillRatio = 0f;
    /**
     * Row index drawn at the vertical centre; it is fractional while a scroll animation runs.
     */
    private float mScrollRow = 0f;
    private ValueAnimator mScrollAnimator;

    private Paint mNormalPaint;
    private Paint mHighlightPaint;
    private float mRowHeight;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setColor(Color.WHITE);
        mNormalPaint.setTextSize(16 * scaledDensity);
        mNormalPaint.setTextAlign(Paint.Align.LEFT);
        mHighlightPaint = new Paint(mNormalPaint);
        mHighlightPaint.setColor(Color.parseColor("#fbcf00"));
        // Row spacing is 2.2 times the 16 sp text size; both paints share that size because the
        // highlight paint copies the normal one.
        mRowHeight = 16 * scaledDensity * 2.2f;
    }

    public void setLrcRows(List<LrcRow> lrcRows) {
        mLrcRows = lrcRows;
        mCurrentRow = 0;
        mFillRatio = 0f;
        // The scroll animator is stopped before mScrollRow is reset, so a running animation cannot
        // overwrite it on its next frame.
        stopScroll();
        mScrollRow = 0f;
        invalidate();
    }

    public void seekTo(int progress, boolean fromUser) {
        if (mLrcRows == null || mLrcRows.isEmpty()) {
            return;
        }
        int row = 0;
        // The loop does not stop at the first match, so the result is the highest index whose time
        // is at or before progress.
        for (int i = 0; i < mLrcRows.size(); i++) {
            if (mLrcRows.get(i).getTime() <= progress) {
                row = i;
            }
        }
        LrcRow lrcRow = mLrcRows.get(row);
        // Reached only when no row's time has been reached yet, so row 0 fills by raw progress
        // over its totalTime: totalTime 2000 and progress 500 give 0.25.
        if (progress < lrcRow.getTime()) {
            mFillRatio = lrcRow.getTotalTime() > 0 ? (float) progress / lrcRow.getTotalTime() : 1f;
        } else if (lrcRow.getTotalTime() > 0) {
            // For example, time 1000, totalTime 2000 and progress 1500 give 0.25; a progress past
            // the row's end is clamped to 1 below.
            mFillRatio = (float) (progress - lrcRow.getTime()) / lrcRow.getTotalTime();
        } else {
            mFillRatio = 1f;
        }
        mFillRatio = Math.max(0f, Math.min(1f, mFillRatio));
        // Scrolling only on a row change lets seekTo run on every progress tick without restarting
        // the scroll animation.
        if (row != mCurrentRow) {
            mCurrentRow = row;
            scrollTo(row, fromUser);
        }
        invalidate();
    }

    private void stopScroll() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    private void scrollTo(int row, boolean immediately) {
        stopScroll();
        if (immediately) {
            mScrollRow = row;
            return;
        }
        // Starting from the current mScrollRow, not the previous row index, lets a new seek carry
        // on smoothly from wherever an interrupted scroll stopped.
        mScrollAnimator = ValueAnimator.ofFloat(mScrollRow, row);
        mScrollAnimator.setDuration(300);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollRow = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLrcRows == null || mLrcRows.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = mNormalPaint.getFontMetrics();
        // Half of ascent plus descent shifts the baseline so the glyphs are centred on y rather
        // than sitting on it.
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mLrcRows.size(); i++) {
            // With mRowHeight 100 and mScrollRow 2.5, row 3 lands 50 px below the centre; rows
            // more than one row height outside the view are skipped next.
            float y = centerY + (i - mScrollRow) * mRowHeight;
            if (y < -mRowHeight || y > getHeight() + mRowHeight) {
                continue;
            }
            String content = mLrcRows.get(i).getContent();
            if (content == null) {
                continue;
            }
            float textWidth = mNormalPaint.measureText(content);
            float x = (getWidth() - textWidth) / 2;
            float baseline = y + baselineOffset;
            mNormalPaint.setAlpha(i == mCurrentRow ? 255 : 150);
            canvas.drawText(content, x, baseline, mNormalPaint);
            if (i == mCurrentRow && mFillRatio > 0) {
                // 当前行按进度从左到右填充高亮色
                canvas.save();
                // With mFillRatio 0.25 and a 200 px wide line, only the first 50 px of the
                // highlighted copy show over the plain text.
                canvas.clipRect(x, y - mRowHeight / 2, x + textWidth * mFillRatio, y + mRowHeight / 2);
                canvas.drawText(content, x, baseline, mHighlightPaint);
                canvas.restore();
            }
        }
    }
}
