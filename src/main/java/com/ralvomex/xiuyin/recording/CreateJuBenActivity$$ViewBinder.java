/*
 * Connects the four views of a CreateJuBenActivity: the label recycler, the description text and
 * the title and content edit boxes. bind finds each required id in the source and casts it into
 * the target field. unbind sets those fields back to null.
 */
package com.ralvomex.xiuyin.recording;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class CreateJuBenActivity$$ViewBinder<T extends CreateJuBenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is missing and names the field in the message, so a
   * layout without one of these ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_type, "field 'recycler_view_type'");
    target.recycler_view_type = finder.castView(view, R.id.recycler_view_type, "field 'recycler_view_type'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
  }

  @Override public void unbind(T target) {
    target.recycler_view_type = null;
    target.tv_describe = null;
    target.et_title = null;
    target.et_content = null;
  }
}
