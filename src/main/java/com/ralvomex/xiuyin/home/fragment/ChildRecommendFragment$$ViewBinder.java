/*
 * Copies the fragment's seven layout views into its package-visible fields when the layout is
 * bound, and clears them on unbind. The Finder looks each view up in source by its resource id.
 * The quoted field label goes to findRequiredView and castView, so a missing view or one of the
 * wrong type produces an error that names the field.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.view.MyRecyclerView;
import com.ralvomex.xiuyin.home.view.MyScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ChildRecommendFragment$$ViewBinder<T extends com.ralvomex.xiuyin.home.fragment.ChildRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.recycler_view_sounding, "field 'recycler_view_sounding'");
    target.recycler_view_sounding = finder.castView(view, R.id.recycler_view_sounding, "field 'recycler_view_sounding'");
    view = finder.findRequiredView(source, R.id.recycler_view_hotspot, "field 'recycler_view_hotspot'");
    target.recycler_view_hotspot = finder.castView(view, R.id.recycler_view_hotspot, "field 'recycler_view_hotspot'");
    view = finder.findRequiredView(source, R.id.recycler_view_funny, "field 'recycler_view_funny'");
    target.recycler_view_funny = finder.castView(view, R.id.recycler_view_funny, "field 'recycler_view_funny'");
    view = finder.findRequiredView(source, R.id.recycler_view_children, "field 'recycler_view_children'");
    target.recycler_view_children = finder.castView(view, R.id.recycler_view_children, "field 'recycler_view_children'");
    view = finder.findRequiredView(source, R.id.recycler_view_recommend, "field 'recycler_view_recommend'");
    target.recycler_view_recommend = finder.castView(view, R.id.recycler_view_recommend, "field 'recycler_view_recommend'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.scroll_view = null;
    target.recycler_view_sounding = null;
    target.recycler_view_hotspot = null;
    target.recycler_view_funny = null;
    target.recycler_view_children = null;
    target.recycler_view_recommend = null;
    target.refreshLayout = null;
  }
}
