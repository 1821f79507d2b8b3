/*
 * Connects HandleXiuYin's view fields to its layout. bind looks up each id in the source and
 * assigns the cast view to the matching field. unbind sets the same eleven fields back to null, so
 * the activity stops holding those views. Every lookup is required, so bind only works once a
 * layout containing all eleven ids is in place.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class HandleXiuYin$$ViewBinder<T extends HandleXiuYin> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView raises an error naming the quoted field if its id is missing, so one
   * absent view stops the whole bind. castView converts the found view to the field's declared
   * type, such as LrcView or GLTextureView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.view_bg = finder.castView(view, R.id.view_bg, "field 'view_bg'");
    view = finder.findRequiredView(source, R.id.tv_add_music, "field 'tv_add_music'");
    target.tv_add_music = finder.castView(view, R.id.tv_add_music, "field 'tv_add_music'");
    view = finder.findRequiredView(source, R.id.iv_play_state, "field 'iv_play_state'");
    target.iv_play_state = finder.castView(view, R.id.iv_play_state, "field 'iv_play_state'");
    view = finder.findRequiredView(source, R.id.recycler_view_filter, "field 'recycler_view_filter'");
    target.recycler_view_filter = finder.castView(view, R.id.recycler_view_filter, "field 'recycler_view_filter'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.lrcv_lrc, "field 'lrcvLrc'");
    target.lrcvLrc = finder.castView(view, R.id.lrcv_lrc, "field 'lrcvLrc'");
    view = finder.findRequiredView(source, R.id.gl_texture, "field 'mGLTextureView'");
    target.mGLTextureView = finder.castView(view, R.id.gl_texture, "field 'mGLTextureView'");
    view = finder.findRequiredView(source, R.id.rl_water, "field 'rl_water'");
    target.rl_water = finder.castView(view, R.id.rl_water, "field 'rl_water'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tv_user_id'");
    target.tv_user_id = finder.castView(view, R.id.tv_user_id, "field 'tv_user_id'");
  }

  /**
   * Clears exactly the fields bind assigns. A field added to one method needs the same entry in
   * the other.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.view_bg = null;
    target.tv_add_music = null;
    target.iv_play_state = null;
    target.recycler_view_filter = null;
    target.progress_bar = null;
    target.lrcvLrc = null;
    target.mGLTextureView = null;
    target.rl_water = null;
    target.iv_head = null;
    target.tv_user_id = null;
  }
}
