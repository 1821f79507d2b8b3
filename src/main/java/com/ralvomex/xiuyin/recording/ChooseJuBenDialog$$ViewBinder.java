/*
 * Wires the four views of a ChooseJuBenDialog through ButterKnife. bind looks up each required id
 * in the source with the finder and casts the result into the matching target field. unbind clears
 * the same four fields back to null.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ChooseJuBenDialog$$ViewBinder<T extends ChooseJuBenDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is absent from the source, findRequiredView fails and uses the quoted field text in
   * its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
  }

  /**
   * Sets exactly the fields that bind assigned to null, so the dialog stops holding its views.
   */
  @Override public void unbind(T target) {
    target.tv_sure = null;
    target.tv_title = null;
    target.tv_content = null;
    target.iv_close = null;
  }
}
