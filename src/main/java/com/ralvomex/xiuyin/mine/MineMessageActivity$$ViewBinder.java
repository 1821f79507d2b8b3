/*
 * Looks up the indicator and the pager in a MineMessageActivity layout by id, casts each to its
 * field's type and assigns it; unbind sets both fields back to null so the activity no longer
 * holds the views.
 */
package com.ralvomex.xiuyin.mine;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MineMessageActivity$$ViewBinder<T extends MineMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted string names the field in the error ButterKnife raises when the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'");
        target.magic_indicator = finder.castView(view, R.id.magic_indicator, "field 'magic_indicator'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.magic_indicator = null;
        target.viewPager = null;
    }
}
