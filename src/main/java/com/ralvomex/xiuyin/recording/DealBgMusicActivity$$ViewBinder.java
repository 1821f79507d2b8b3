/*
 * Connects the views of the background-music screen to the fields of DealBgMusicActivity and
 * disconnects them again. bind looks up each view by resource id in the given source through the
 * ButterKnife finder and casts it to the field's declared type. unbind sets the same fourteen
 * fields back to null so the activity no longer holds them.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.view.CustomViewPager;
import com.ralvomex.xiuyin.view.jaygoo.RangeSeekBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DealBgMusicActivity$$ViewBinder<T extends DealBgMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes binding throw, naming
    // the quoted field, before the later fields are set.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_top_title'");
    target.tv_top_title = finder.castView(view, R.id.tv_top_title, "field 'tv_top_title'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magic_indicator'");
    target.magic_indicator = finder.castView(view, R.id.magic_indicator, "field 'magic_indicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
    target.iv_line = finder.castView(view, R.id.iv_line, "field 'iv_line'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seek_bar'");
    target.seek_bar = finder.castView(view, R.id.seek_bar, "field 'seek_bar'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    // The two touch views are stored as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_touch_top, "field 'view_touch_top'");
    target.view_touch_top = view;
    view = finder.findRequiredView(source, R.id.view_touch_bottom, "field 'view_touch_bottom'");
    target.view_touch_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_base, "field 'll_base'");
    target.ll_base = finder.castView(view, R.id.ll_base, "field 'll_base'");
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = finder.castView(view, R.id.rl_progress, "field 'rl_progress'");
    view = finder.findRequiredView(source, R.id.iv_local_play_state, "field 'iv_local_play_state'");
    target.iv_local_play_state = finder.castView(view, R.id.iv_local_play_state, "field 'iv_local_play_state'");
  }

  /**
   * After this runs, any use of these fields sees null, so nothing may touch them once the
   * activity has released its binding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_sure = null;
    target.tv_top_title = null;
    target.magic_indicator = null;
    target.view_pager = null;
    target.iv_line = null;
    target.seek_bar = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.view_touch_top = null;
    target.view_touch_bottom = null;
    target.ll_base = null;
    target.rl_progress = null;
    target.iv_local_play_state = null;
  }
}
