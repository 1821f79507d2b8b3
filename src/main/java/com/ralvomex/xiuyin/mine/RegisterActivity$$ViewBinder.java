/*
 * Connects the ten view fields of RegisterActivity to their views in the layout through
 * ButterKnife's Finder. It also clears those fields again, so that bind and unbind work as a pair
 * over the same set of fields.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its resource id and then cast to the field's declared type. If a
   * view is missing or has the wrong type, ButterKnife raises an error whose text names the field.
   * Any such error stops the binding partway through the ten fields.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.et_login_num, "field 'et_login_num'");
    target.et_login_num = finder.castView(view, R.id.et_login_num, "field 'et_login_num'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_nick_name, "field 'et_nick_name'");
    target.et_nick_name = finder.castView(view, R.id.et_nick_name, "field 'et_nick_name'");
    view = finder.findRequiredView(source, R.id.rb_choose_btn_man, "field 'rb_choose_btn_man'");
    target.rb_choose_btn_man = finder.castView(view, R.id.rb_choose_btn_man, "field 'rb_choose_btn_man'");
    view = finder.findRequiredView(source, R.id.rb_choose_btn_women, "field 'rb_choose_btn_women'");
    target.rb_choose_btn_women = finder.castView(view, R.id.rb_choose_btn_women, "field 'rb_choose_btn_women'");
    view = finder.findRequiredView(source, R.id.cb_xieyi, "field 'cb_xieyi'");
    target.cb_xieyi = finder.castView(view, R.id.cb_xieyi, "field 'cb_xieyi'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi'");
    target.tv_xieyi = finder.castView(view, R.id.tv_xieyi, "field 'tv_xieyi'");
  }

  /**
   * Sets the same ten fields back to null. After this, the activity holds no references to its
   * views until bind is called again.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.et_login_num = null;
    target.et_password = null;
    target.et_nick_name = null;
    target.rb_choose_btn_man = null;
    target.rb_choose_btn_women = null;
    target.cb_xieyi = null;
    target.tv_submit = null;
    target.tv_get_code = null;
    target.tv_xieyi = null;
  }
}
