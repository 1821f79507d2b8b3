/*
 * Binds the login screen's five views to the fields of a LoginActivity and clears them again. bind
 * looks up each view by id in the source with findRequiredView and then casts it to the field's
 * declared type. unbind nulls the same five fields, so the activity stops holding the views.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error text raised when a required view is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.et_login_num, "field 'et_login_num'");
    target.et_login_num = finder.castView(view, R.id.et_login_num, "field 'et_login_num'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view = finder.findRequiredView(source, R.id.rl_register, "field 'rl_register'");
    target.rl_register = finder.castView(view, R.id.rl_register, "field 'rl_register'");
  }

  /**
   * Nulls the same fields that bind set, so the two methods must list the same views.
   */
  @Override public void unbind(T target) {
    target.et_login_num = null;
    target.et_password = null;
    target.tv_login = null;
    target.tv_get_code = null;
    target.rl_register = null;
  }
}
