package com.ralvomex.xiuyin.view.jaygoo;

/**
 * Callbacks of RangeSeekBar. Values are in the bar's range units; x positions are in pixels
 * relative to the bar's parent.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onLeftSeekBarMove(RangeSeekBar view, float leftX, String moveValue);

    void onRightSeekBarMove(RangeSeekBar view, float rightX, String moveValue);

    /**
     * After a drag of either thumb ends.
     */
    void onTouchUp(RangeSeekBar view, boolean isLeft, float leftValue, float rightValue);

    /**
     * A tap on the left thumb without dragging.
     */
    void onClickLeft(RangeSeekBar view, float leftValue, float rightValue);
}
