/*
 * Pages through views taken from a caller's list, each page keyed by its own view. A null list
 * gives zero pages, and page positions are never kept across data changes.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Pages over ready-made views. Every page is rebuilt on notifyDataSetChanged.
 */
public class DouYinAdapter extends PagerAdapter {

    private List<View> mViews;

    public DouYinAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // addView throws IllegalStateException for a view that already has a parent, so a view
        // still attached elsewhere is detached first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, which is how the rebuild happens.
        return POSITION_NONE;
    }
}
