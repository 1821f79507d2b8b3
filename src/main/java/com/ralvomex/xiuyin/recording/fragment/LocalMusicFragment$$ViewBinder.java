/*
 * Binds LocalMusicFragment's recycler_view and refreshLayout fields to views found by id in the
 * given source, and clears both again on unbind.
 */
package com.ralvomex.xiuyin.recording.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalMusicFragment$$ViewBinder<T extends LocalMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so the fragment's
    // layout must contain both ids.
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
