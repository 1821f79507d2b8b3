/*
 * Fills the five view fields of ConfirmDialog from the source by id and clears them on unbind;
 * four are cast to their field types and the divider is kept as a plain View.
 */
package com.ralvomex.xiuyin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ConfirmDialog$$ViewBinder<T extends ConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids makes binding fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.view_divider = view;
  }

  /**
   * Setting the fields to null drops the dialog's hold on its views.
   */
  @Override public void unbind(T target) {
    target.tv_sure = null;
    target.tv_cancel = null;
    target.tv_title = null;
    target.tv_describe = null;
    target.view_divider = null;
  }
}
