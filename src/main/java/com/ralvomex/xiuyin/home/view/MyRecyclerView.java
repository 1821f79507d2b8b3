/*
 * Before normal RecyclerView handling, dispatchTouchEvent adjusts the tab pager, but only when one
 * was set. On down it turns pager scrolling off for a horizontal layout and on otherwise; on a
 * mostly sideways move it asks the parents not to intercept; on up or cancel it turns pager
 * scrolling on again. Every event is still passed to super, so the list scrolls as usual.
 */
package com.ralvomex.xiuyin.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvomex.xiuyin.view.CustomViewPager;

/**
 * RecyclerView inside the tab pager. While a horizontal list is touched the pager does not page;
 * it pages again when the finger is lifted. Touching a list that cannot scroll sideways turns
 * paging back on.
 */
public class MyRecyclerView extends RecyclerView {

    private CustomViewPager mViewPager;
    /**
     * Down position, compared with each move to decide whether the drag is mostly sideways.
     */
    private float mDownX;
    private float mDownY;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(CustomViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager != null) {
            // Checked on each event, so a swapped layout manager applies from the next touch; no
            // layout manager counts as not horizontal.
            boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mViewPager.setScanScroll(!horizontal);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横向拖动时不让外层拦截
                    if (horizontal && getParent() != null
                            && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up, so the pager is not left unable to scroll when
                    // the gesture is taken away.
                    mViewPager.setScanScroll(true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
