/*
 * Fits a TextView's text onto one line. A text watcher and a layout listener both call refit.
 * refit starts from the size the view had at creation and steps down one pixel at a time until the
 * measured text fits the view's inner width or the 8sp floor is reached. The size never grows past
 * that initial size.
 */
package com.ralvomex.xiuyin.util.auto;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size, down to a minimum, until its text fits on one line of the
 * view's width. Refits when the text or the layout changes; the starting size is the maximum.
 */
public class AutofitHelper {

    private TextView mTextView;
    private TextPaint mPaint;
    private float mMaxTextSize;
    private float mMinTextSize;

    private AutofitHelper(TextView view) {
        mTextView = view;
        mPaint = new TextPaint();
        // The size at creation, in pixels, is the cap for every later fit.
        mMaxTextSize = view.getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                view.getResources().getDisplayMetrics());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of width triggers a refit; height changes leave the size alone.
                if (right - left != oldRight - oldLeft) {
                    refit();
                }
            }
        });
        // A refit at creation does nothing before the first layout; the layout listener covers
        // that case.
        refit();
    }

    public static AutofitHelper create(TextView view) {
        return new AutofitHelper(view);
    }

    private void refit() {
        int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        // Before layout the width is 0 or less, so the size stays as it is.
        if (width <= 0) {
            return;
        }
        String text = mTextView.getText().toString();
        float size = mMaxTextSize;
        // Measuring with a copy of the view's paint keeps its typeface and flags. The view itself
        // is not touched until the final size is known.
        mPaint.set(mTextView.getPaint());
        mPaint.setTextSize(size);
        // Example: starting at 40px with text 300px wide in a 250px space, the size drops 39, 38
        // and so on until the text measures at most 250px or the floor is reached.
        while (size > mMinTextSize && mPaint.measureText(text) > width) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        // Setting the size only when it changed avoids a needless relayout.
        if (size != mTextView.getTextSize()) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
