/*
 * ButterKnife binder that resolves the recycler view and the refresh layout by id in the source,
 * casts them to the target's field types and assigns them; unbind nulls both fields.
 */
package com.ralvomex.xiuyin.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalMusicListActivity$$ViewBinder<T extends LocalMusicListActivity> implements ButterKnife.ViewBinder<T> {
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
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
