/*
 * Looks up seven views of a DiscussActivity by resource id and stores them in its fields, and
 * later clears those fields. bind needs the activity's layout to be in place, because every lookup
 * is required and fails when a view is missing. unbind drops the references so the views are no
 * longer held through the activity.
 */
package com.ralvomex.xiuyin.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DiscussActivity$$ViewBinder<T extends DiscussActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds the view in source and casts it to the field's declared type. The
    // quoted text names the field in the error raised when the view is absent or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.ll_write_pinglun, "field 'll_write_pinglun'");
    target.ll_write_pinglun = finder.castView(view, R.id.ll_write_pinglun, "field 'll_write_pinglun'");
    view = finder.findRequiredView(source, R.id.ll_send_bottom, "field 'll_send_bottom'");
    target.ll_send_bottom = finder.castView(view, R.id.ll_send_bottom, "field 'll_send_bottom'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.et_discussion, "field 'et_discussion'");
    target.et_discussion = finder.castView(view, R.id.et_discussion, "field 'et_discussion'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view_discuss, "field 'recycler_view_discuss'");
    target.recycler_view_discuss = finder.castView(view, R.id.recycler_view_discuss, "field 'recycler_view_discuss'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind assigned is set back to null, so the activity must not touch these
    // views after unbind.
    target.ll_write_pinglun = null;
    target.ll_send_bottom = null;
    target.tv_send = null;
    target.tv_cancel = null;
    target.et_discussion = null;
    target.refreshLayout = null;
    target.recycler_view_discuss = null;
  }
}
