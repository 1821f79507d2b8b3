/*
 * Looks up the four views that ChooseBgmActivity marks with @Bind in the given source and assigns
 * each one to the matching field of the target. findRequiredView throws when an id is not found,
 * with the field name in its message, and castView casts the view to the field's type.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.view.RippleBackground;

public class ChooseBgmActivity$$ViewBinder<T extends ChooseBgmActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ripple_view, "field 'ripple_view'");
    target.ripple_view = finder.castView(view, R.id.ripple_view, "field 'ripple_view'");
    view = finder.findRequiredView(source, R.id.iv_recording, "field 'iv_recording'");
    target.iv_recording = finder.castView(view, R.id.iv_recording, "field 'iv_recording'");
    view = finder.findRequiredView(source, R.id.test, "field 'test'");
    target.test = finder.castView(view, R.id.test, "field 'test'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
  }

  /**
   * Nulls the same four fields so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ripple_view = null;
    target.iv_recording = null;
    target.test = null;
    target.start = null;
  }
}
