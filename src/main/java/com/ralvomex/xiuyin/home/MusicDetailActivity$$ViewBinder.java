/*
 * Binds MusicDetailActivity's thirteen view fields to views in its layout, and clears them again.
 * For each id, bind calls findRequiredView on the given source and then castView, which converts
 * the view to the field's declared type. The quoted field description goes into the error
 * ButterKnife raises when a view is missing or has the wrong type. unbind sets the same thirteen
 * fields to null. bind has to run after the layout is inflated, because every lookup searches
 * views that already exist in the source.
 */
package com.ralvomex.xiuyin.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class MusicDetailActivity$$ViewBinder<T extends MusicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines fetches a view and then assigns it,
    // so no pair depends on another.
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name'");
    target.tv_author_name = finder.castView(view, R.id.tv_author_name, "field 'tv_author_name'");
    view = finder.findRequiredView(source, R.id.tv_progress_time, "field 'tv_progress_time'");
    target.tv_progress_time = finder.castView(view, R.id.tv_progress_time, "field 'tv_progress_time'");
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tv_total_time'");
    target.tv_total_time = finder.castView(view, R.id.tv_total_time, "field 'tv_total_time'");
    view = finder.findRequiredView(source, R.id.seek_bar_progress, "field 'seek_bar_progress'");
    target.seek_bar_progress = finder.castView(view, R.id.seek_bar_progress, "field 'seek_bar_progress'");
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'iv_pre'");
    target.iv_pre = finder.castView(view, R.id.iv_pre, "field 'iv_pre'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = finder.castView(view, R.id.iv_download, "field 'iv_download'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    // iv_zan and iv_ping_lun are MarkedImageView fields; castView's generic return adapts to that
    // field type, just as it does for the ImageView, TextView and SeekBar fields.
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.iv_ping_lun, "field 'iv_ping_lun'");
    target.iv_ping_lun = finder.castView(view, R.id.iv_ping_lun, "field 'iv_ping_lun'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
  }

  /**
   * Clears every field bind set, so the activity keeps no view references after unbinding. Any
   * later use of these fields meets null.
   */
  @Override
  public void unbind(T target) {
    target.iv_bg = null;
    target.tv_author_name = null;
    target.tv_progress_time = null;
    target.tv_total_time = null;
    target.seek_bar_progress = null;
    target.iv_pre = null;
    target.iv_play = null;
    target.iv_next = null;
    target.iv_download = null;
    target.iv_share = null;
    target.iv_zan = null;
    target.iv_ping_lun = null;
    target.iv_more = null;
  }
}
