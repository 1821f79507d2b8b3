/*
 * Binds the fragment's two views with ButterKnife: bind finds each required view by its id in the
 * source and casts it into the matching field, and unbind clears both fields.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MinePraiseFragment$$ViewBinder<T extends MinePraiseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Nulls both fields so the fragment no longer holds its views once they are torn down.
   */
  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
