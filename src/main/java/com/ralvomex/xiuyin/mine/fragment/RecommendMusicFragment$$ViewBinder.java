/*
 * Fills the fragment's recycler_view and refreshLayout fields from the inflated layout by id, and
 * clears them again on unbind.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RecommendMusicFragment$$ViewBinder<T extends RecommendMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what findRequiredView and castView report when the id is
    // absent from the layout or the view has another type.
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment holds no view references, so any later use of these fields sees
    // null.
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
