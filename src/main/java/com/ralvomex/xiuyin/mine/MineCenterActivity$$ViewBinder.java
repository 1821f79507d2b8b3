/*
 * Connects MineCenterActivity's view fields to its layout. bind looks up fourteen view ids in the
 * given source through ButterKnife's Finder and stores each cast view into the matching field of
 * the target. unbind sets those same fields back to null. Every field the activity uses this way
 * must be bound before its code reads them.
 */
package com.ralvomex.xiuyin.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

/**
 * T is bounded to MineCenterActivity, so the field writes below compile against that class's
 * package-private fields in the same package.
 */
public class MineCenterActivity$$ViewBinder<T extends com.ralvomex.xiuyin.mine.MineCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView fails with the quoted field description when an
   * id is absent from source. A layout missing any of these ids therefore stops binding rather
   * than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One reused local holds each looked-up view. castView then converts it to the field's
    // declared type, such as RoundedImageView for iv_head_pic, using the same id and description
    // in its error text.
    view = finder.findRequiredView(source, R.id.im_back, "field 'im_back'");
    target.im_back = finder.castView(view, R.id.im_back, "field 'im_back'");
    view = finder.findRequiredView(source, R.id.tv_zan_num, "field 'tv_zan_num'");
    target.tv_zan_num = finder.castView(view, R.id.tv_zan_num, "field 'tv_zan_num'");
    view = finder.findRequiredView(source, R.id.tv_play_num, "field 'tv_play_num'");
    target.tv_play_num = finder.castView(view, R.id.tv_play_num, "field 'tv_play_num'");
    view = finder.findRequiredView(source, R.id.ll_mine_attention, "field 'll_mine_attention'");
    target.ll_mine_attention = finder.castView(view, R.id.ll_mine_attention, "field 'll_mine_attention'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'll_fans'");
    target.ll_fans = finder.castView(view, R.id.ll_fans, "field 'll_fans'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_change_name, "field 'iv_change_name'");
    target.iv_change_name = finder.castView(view, R.id.iv_change_name, "field 'iv_change_name'");
    view = finder.findRequiredView(source, R.id.tv_send_num, "field 'tv_send_num'");
    target.tv_send_num = finder.castView(view, R.id.tv_send_num, "field 'tv_send_num'");
    view = finder.findRequiredView(source, R.id.tv_attention_num, "field 'tv_attention_num'");
    target.tv_attention_num = finder.castView(view, R.id.tv_attention_num, "field 'tv_attention_num'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num'");
    target.tv_fans_num = finder.castView(view, R.id.tv_fans_num, "field 'tv_fans_num'");
    view = finder.findRequiredView(source, R.id.iv_head_pic, "field 'iv_head_pic'");
    target.iv_head_pic = finder.castView(view, R.id.iv_head_pic, "field 'iv_head_pic'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tv_attention'");
    target.tv_attention = finder.castView(view, R.id.tv_attention, "field 'tv_attention'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
  }

  /**
   * Clears every field set in bind, in the same order, so the target keeps no view references once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.im_back = null;
    target.tv_zan_num = null;
    target.tv_play_num = null;
    target.ll_mine_attention = null;
    target.ll_fans = null;
    target.recycler_view = null;
    target.refreshLayout = null;
    target.iv_change_name = null;
    target.tv_send_num = null;
    target.tv_attention_num = null;
    target.tv_fans_num = null;
    target.iv_head_pic = null;
    target.tv_attention = null;
    target.et_user_name = null;
  }
}
