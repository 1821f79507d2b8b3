/*
 * Binds three views from the source into an activity: the loading spinner, the pager and the back
 * button. bind looks each one up and casts it into the matching field; unbind sets the same three
 * fields back to null.
 */
package com.ralvomex.xiuyin.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.view.loading.LVCircularCD;

public class NewMusicDetailActivity$$ViewBinder<T extends NewMusicDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView takes a description naming the field, which it uses when the view is
        // missing; castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.lv_loading, "field 'lv_loading'");
        target.lv_loading = finder.castView(view, R.id.lv_loading, "field 'lv_loading'");
        
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        
    }

    /**
     * Clears only the three fields that bind set.
     */
    @Override
    public void unbind(T target) {
        target.lv_loading = null;
        target.mViewPager = null;
        target.iv_back = null;
    }
}
