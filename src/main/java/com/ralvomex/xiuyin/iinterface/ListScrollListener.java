/*
 * Callback with one argument-free notification, fired when a scroll happens.
 */
package com.ralvomex.xiuyin.iinterface;

/**
 * 滑动监听
 */
public interface ListScrollListener {
    void onScroll();
}
