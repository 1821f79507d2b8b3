/*
 * Connects the three views of ChangeVolumeDialog to its fields and clears them again: bind looks
 * each view up by id in the given source and casts it to the field's type, and unbind sets the
 * same fields back to null.
 */
package com.ralvomex.xiuyin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ChangeVolumeDialog$$ViewBinder<T extends ChangeVolumeDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking one of the three ids makes binding fail here
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.volume_image_tip, "field 'volume_image_tip'");
    target.volume_image_tip = finder.castView(view, R.id.volume_image_tip, "field 'volume_image_tip'");
    view = finder.findRequiredView(source, R.id.tv_volume, "field 'tv_volume'");
    target.tv_volume = finder.castView(view, R.id.tv_volume, "field 'tv_volume'");
    view = finder.findRequiredView(source, R.id.volume_progressbar, "field 'volume_progressbar'");
    target.volume_progressbar = finder.castView(view, R.id.volume_progressbar, "field 'volume_progressbar'");
  }

  @Override public void unbind(T target) {
    target.volume_image_tip = null;
    target.tv_volume = null;
    target.volume_progressbar = null;
  }
}
