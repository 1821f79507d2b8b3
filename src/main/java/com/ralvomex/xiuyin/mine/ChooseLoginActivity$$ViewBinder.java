/*
 * ButterKnife binder for the login chooser: bind resolves the back image, WeChat row and phone
 * text by id in the source, casts each to its field type and stores it on the target; unbind sets
 * the same three fields back to null.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ChooseLoginActivity$$ViewBinder<T extends ChooseLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat'");
    target.ll_wechat = finder.castView(view, R.id.ll_wechat, "field 'll_wechat'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.ll_wechat = null;
    target.tv_phone = null;
  }
}
