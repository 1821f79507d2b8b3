/*
 * Feeds a tabbed pager from two parallel lists: the page at each index is the fragment at that
 * index, and its tab shows the title at the same index. The count comes from the fragment list
 * only, so the title list must be at least as long.
 */
package com.ralvomex.xiuyin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.util.MyUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class AutoFixFraAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<Fragment> mFragments;
    private Context mContext;
    private List<String> mTitleList;

    public AutoFixFraAdapter(Context context,FragmentManager fragmentManager, List<Fragment> fragments, List<String> titleList) {
        super(fragmentManager);
        this.mFragments = fragments;
        this.mTitleList = titleList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The cast requires the context to be an Activity; an application context would throw
            // ClassCastException here.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        // Horizontal padding of 12 dp, converted to pixels for the screen density.
        int padding = MyUtils.dip2px(mContext, 12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(mTitleList.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return mFragments.get(position);
    }
}
