/*
 * Binds the ten @Bind fields of PrepareRecordingActivity from a view source by resource id and
 * clears them again on unbind.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class PrepareRecordingActivity$$ViewBinder<T extends PrepareRecordingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails the bind when an id is missing from the layout, instead of leaving
    // the field null. The quoted text names the field in that failure message. castView returns
    // the view typed as the field's declared type, so each id must point to a view of a matching
    // class.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_ju_ben, "field 'recycler_view_ju_ben'");
    target.recycler_view_ju_ben = finder.castView(view, R.id.recycler_view_ju_ben, "field 'recycler_view_ju_ben'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
    view = finder.findRequiredView(source, R.id.tv_create_ju_ben, "field 'tv_create_ju_ben'");
    target.tv_create_ju_ben = finder.castView(view, R.id.tv_create_ju_ben, "field 'tv_create_ju_ben'");
    view = finder.findRequiredView(source, R.id.recycler_view_type, "field 'recycler_view_type'");
    target.recycler_view_type = finder.castView(view, R.id.recycler_view_type, "field 'recycler_view_type'");
    view = finder.findRequiredView(source, R.id.recycler_view_image, "field 'recycler_view_image'");
    target.recycler_view_image = finder.castView(view, R.id.recycler_view_image, "field 'recycler_view_image'");
    view = finder.findRequiredView(source, R.id.rl_water, "field 'rl_water'");
    target.rl_water = finder.castView(view, R.id.rl_water, "field 'rl_water'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tv_user_id'");
    target.tv_user_id = finder.castView(view, R.id.tv_user_id, "field 'tv_user_id'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields that bind set, in the same order, so the activity keeps no references
    // to its views afterwards. A field added to bind needs a matching null assignment here.
    target.recycler_view_ju_ben = null;
    target.et_title = null;
    target.tv_describe = null;
    target.iv_next = null;
    target.tv_create_ju_ben = null;
    target.recycler_view_type = null;
    target.recycler_view_image = null;
    target.rl_water = null;
    target.iv_head = null;
    target.tv_user_id = null;
  }
}
