/*
 * Connects the fragment's two view fields to views in its inflated layout and clears them again.
 * bind finds each id as a required view and casts it to the field's type, and unbind sets both
 * fields back to null.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
