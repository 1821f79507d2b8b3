/*
 * Looks up the recycler view and refresh layout in the given source by id and assigns them to the
 * fragment's fields, and clears both fields on unbind.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class NewestFragment$$ViewBinder<T extends NewestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // inflated layout must contain both views.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
