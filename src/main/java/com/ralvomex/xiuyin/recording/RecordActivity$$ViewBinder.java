/*
 * Fills the view fields of a RecordActivity from its layout and clears them again, in the way
 * ButterKnife's view binders do for each @Bind field. bind goes through ten fields in a fixed
 * order. For each one it looks the view up by resource id through the given Finder, which resolves
 * against the source object, and then casts it to the field's type. The quoted field name is
 * passed along so a missing or mistyped view can be reported by name. unbind sets the same ten
 * fields back to null and is meant to follow bind.
 */
package com.ralvomex.xiuyin.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hw.photomovie.render.GLTextureView;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.util.TimeDownView;
import com.ralvomex.xiuyin.view.lrc.LrcView;
import com.ralvomex.xiuyin.view.musicmove.SLoadingIndicatorView;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView is ButterKnife's lookup that fails when the id is absent, so a bind that
     * completes leaves none of these fields null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = (View) finder.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down'");
        target.tv_count_down = (TimeDownView) finder.castView(view, R.id.tv_count_down, "field 'tv_count_down'");
        view = (View) finder.findRequiredView(source, R.id.tv_restart, "field 'tv_restart'");
        target.tv_restart = (TextView) finder.castView(view, R.id.tv_restart, "field 'tv_restart'");
        view = (View) finder.findRequiredView(source, R.id.ll_bg_music, "field 'll_bg_music'");
        target.ll_bg_music = (LinearLayout) finder.castView(view, R.id.ll_bg_music, "field 'll_bg_music'");
        view = (View) finder.findRequiredView(source, R.id.music_move, "field 'music_move'");
        target.music_move = (SLoadingIndicatorView) finder.castView(view, R.id.music_move, "field 'music_move'");
        view = (View) finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'");
        target.tv_music_name = (TextView) finder.castView(view, R.id.tv_music_name, "field 'tv_music_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = (View) finder.findRequiredView(source, R.id.iv_recording, "field 'iv_recording'");
        target.iv_recording = (ImageView) finder.castView(view, R.id.iv_recording, "field 'iv_recording'");
        // The quoted name follows the field, lrcvLrc, not the id, lrcv_lrc, because the error text
        // names the field.
        view = (View) finder.findRequiredView(source, R.id.lrcv_lrc, "field 'lrcvLrc'");
        target.lrcvLrc = (LrcView) finder.castView(view, R.id.lrcv_lrc, "field 'lrcvLrc'");
        // The slideshow renderer in RecordActivity draws into this view.
        view = (View) finder.findRequiredView(source, R.id.gl_texture, "field 'mGLTextureView'");
        target.mGLTextureView = (GLTextureView) finder.castView(view, R.id.gl_texture, "field 'mGLTextureView'");
    }

    /**
     * Drops the references set by bind so the views are no longer held through the activity. Any
     * of these fields read after this is null.
     */
    @Override public void unbind(T target) {
        target.iv_back = null;
        target.tv_count_down = null;
        target.tv_restart = null;
        target.ll_bg_music = null;
        target.music_move = null;
        target.tv_music_name = null;
        target.tv_time = null;
        target.iv_recording = null;
        target.lrcvLrc = null;
        target.mGLTextureView = null;
    }
}
