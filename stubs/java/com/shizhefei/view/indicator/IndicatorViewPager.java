// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator): only the members this app calls.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only the adapter type is here; this stub has no setAdapter or pager binding to show one.
 */
public class IndicatorViewPager {

    public static abstract class IndicatorFragmentPagerAdapter {

        protected final FragmentManager fragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
