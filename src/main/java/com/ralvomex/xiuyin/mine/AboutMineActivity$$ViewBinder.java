/*
 * ButterKnife binder that looks up the version_code view in the given source, casts it to the
 * target field's type and assigns it; unbind clears that field again.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class AboutMineActivity$$ViewBinder<T extends AboutMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_code, "field 'version_code'");
    target.version_code = finder.castView(view, R.id.version_code, "field 'version_code'");
  }

  @Override
  public void unbind(T target) {
    target.version_code = null;
  }
}
