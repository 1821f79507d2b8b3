/*
 * Connects HomeMusicFragment to its layout through Butter Knife. bind finds the recycler view and
 * the refresh layout in source and assigns them to the fragment's fields. unbind sets both back to
 * null.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HomeMusicFragment$$ViewBinder<T extends HomeMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, both fields stay null until bind is called again.
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
