package com.ralvomex.xiuyin.home.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyScrollView extends NestedScrollView {

    private boolean isCanScroll = true;    //  判断是否可以滑动

    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Steals only drags more vertical than horizontal, leaving horizontal gestures to the
     * children, and only while scrolling is enabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                // Super still sees DOWN so it can record its start state; its result is ignored.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:

                // 纵向移动大于横向移动时拦截
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            default:
                break;
        }

        // Saved on every action, so deltas compare against the previous event, not the DOWN point.
        mLastXIntercept = x;
        mLastYIntercept = y;

        // With scrolling disabled nothing is stolen, so the children keep the drag.
        return isCanScroll && intercepted;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        // Disabled scrolling leaves touches unconsumed; interception above is off then too.
        if (isCanScroll) return super.onTouchEvent(ev);
        else return false;

    }

    /**
     * 是否可以滚动
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }
}
