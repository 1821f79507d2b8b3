/*
 * Binds the two sign-in choice text views to a LoginHomeActivity's fields and clears them again.
 * bind finds each view by id with findRequiredView and casts it to the field's type, and unbind
 * nulls both fields so the activity drops its references to the views.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class LoginHomeActivity$$ViewBinder<T extends LoginHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_wei_login, "field 'tv_wei_login'");
    target.tv_wei_login = finder.castView(view, R.id.tv_wei_login, "field 'tv_wei_login'");
    view = finder.findRequiredView(source, R.id.tv_phone_login, "field 'tv_phone_login'");
    target.tv_phone_login = finder.castView(view, R.id.tv_phone_login, "field 'tv_phone_login'");
  }

  @Override public void unbind(T target) {
    target.tv_wei_login = null;
    target.tv_phone_login = null;
  }
}
