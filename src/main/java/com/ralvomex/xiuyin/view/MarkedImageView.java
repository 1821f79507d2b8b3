/*
 * Draws a red pill with a white count over the top right corner of an image. setMessageNumber
 * stores the count and invalidates the view. onDraw paints the image first and the badge over it.
 * Sizes are given in dp and converted with the display density.
 */
package com.ralvomex.xiuyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a small count badge at its top right. A count of 0 or less shows no badge.
 */
public class MarkedImageView extends ImageView {

    private int messageNumber;
    private Paint bgPaint;
    private Paint textPaint;

    public MarkedImageView(Context context) {
        this(context, null);
    }

    public MarkedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#fb4747"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (messageNumber <= 0) {
            return;
        }
        // Counts above 99 show as 99+.
        String text = messageNumber > 99 ? "99+" : String.valueOf(messageNumber);
        float density = getResources().getDisplayMetrics().density;
        float height = 14 * density;
        // The pill is 14dp tall and never narrower than it is tall. One digit gives a circle, and
        // longer text widens the pill, with 3dp of margin on each side.
        float width = Math.max(height, textPaint.measureText(text) + 6 * density);
        float right = getWidth();
        float left = right - width;
        // A corner radius of half the height rounds the ends fully. The badge sits flush with the
        // top and right edges and ignores padding.
        canvas.drawRoundRect(left, 0, right, height, height / 2, height / 2, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the average of ascent and descent centres the glyphs vertically on the pill.
        // Ascent is negative, so this moves the baseline below the middle.
        canvas.drawText(text, (left + right) / 2, height / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
