/*
 * Connects RecommendFragment to its layout: bind looks up the required view with id hs_indicator
 * through the finder, casts it and stores it in the target's hs_indicator field, and unbind sets
 * that field back to null.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hs_indicator, "field 'hs_indicator'");
    target.hs_indicator = finder.castView(view, R.id.hs_indicator, "field 'hs_indicator'");
  }

  @Override public void unbind(T target) {
    target.hs_indicator = null;
  }
}
