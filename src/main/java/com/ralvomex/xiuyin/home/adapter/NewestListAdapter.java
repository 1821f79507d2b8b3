/*
 * Binds each item of the newest list into one row: a title line built from title, label and
 * duration, the play and like counts, a relative creation time and a cover loaded with Glide. On
 * every bind it reads the stored current-music id through SPUtils.get under the key
 * CURRENT_MUSIC_ID. If that id equals this item's key, the row gets the selected styling,
 * otherwise the unselected one. selectMusic and unSelectMusic set the same icons, margins,
 * background and text colours, so either call fully overwrites whatever a recycled holder showed
 * before.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.NewestListBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;

import java.util.List;

/**
 * Keeps no state of its own; the data list and mContext come from BaseQuickAdapter.
 */
public class NewestListAdapter extends BaseQuickAdapter<NewestListBean.ListBean, BaseViewHolder> {
    public NewestListAdapter(@LayoutRes int layoutResId, @Nullable List<NewestListBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for each bound row: it fills all texts and the cover first, then decides the selection
     * styling, so the styling step always gets the last word on colours and icons.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewestListBean.ListBean item) {
        // Registers rl_right as a child click target, so the host receives taps on it through the
        // adapter's item child click listener rather than the whole-row click.
        helper.addOnClickListener(R.id.rl_right);
        String friendlyTimeSpanByNow = TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time());
        String label_name = item.getLabel_name();
        // A null or empty label falls back to a fixed default label, so the title line never has
        // nothing between its two # marks.
        if (TextUtils.isEmpty(label_name)) {
            label_name = "其他";
        }
        String video_title = item.getVideo_title();
        // With no title, one is composed from the user name plus a fixed suffix; with no user name
        // either, the title part is left empty.
        if (TextUtils.isEmpty(video_title)) {
            if (!TextUtils.isEmpty(item.getUser_name())) {
                video_title = item.getUser_name() + "发布的逗声";
            } else {
                video_title = "";
            }
        }
        // Example: title "Song", label "Pop" and long_time 12 give "Song#Pop#12″".
        helper.setText(R.id.tv_music_name, video_title + "#" + label_name + "#" + item.getLong_time() + "″");
        helper.setText(R.id.tv_name, item.getUser_name());
        // The int counts are concatenated with an empty string so the String overload of setText
        // is used; BaseViewHolder also has an int overload that treats the value as a string
        // resource id.
        helper.setText(R.id.tv_play_count, item.getRead_num() + "");
        helper.setText(R.id.tv_zan, item.getPraise_count() + "");
        helper.setText(R.id.tv_time, friendlyTimeSpanByNow);
        Glide.with(mContext)
                .load(item.getVideo_pic_path())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(((ImageView) helper.getView(R.id.iv_choose_pic)));
        int layoutPosition = helper.getLayoutPosition();
        // Key compared with the stored id: the fixed prefix plus the video id, so video id 42
        // gives NEWEST_TYPE42, and only an id stored with this same prefix marks the row.
        String music_info = "NEWEST_TYPE" + item.getVideo_id();
        // The empty default stands for no recorded current music, which leads to the unselected
        // styling in the outer else.
        String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
        if (!TextUtils.isEmpty(currentPlayMusic)) {
            if (currentPlayMusic.equals(music_info)) {
                selectMusic(helper);
                // Looks up the player's play list by this row's layout position, so it relies on
                // that list holding an entry at this position, in the same order as the adapter
                // data.
                boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(MusicManager.get().getPlayList().get(layoutPosition));
                if (currMusicIsPaused) {
                    // Has to run after selectMusic, which has just set the play-state icon; a
                    // paused current song switches it back to the icon that unSelectMusic uses.
                    helper.setImageResource(R.id.iv_play_state, R.drawable.bofang);
                }
            } else {
                unSelectMusic(helper);
            }
        } else {
            unSelectMusic(helper);
        }
    }

    /**
     * Selected styling: the highlighted background, the selected icon variants, a 46dp right
     * margin on ll_base and none on rl_right, and one dark text colour on all five texts.
     */
    private void selectMusic(BaseViewHolder helper) {
        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);
        helper.setImageResource(R.id.iv_play_state, R.drawable.zanting);
        helper.setImageResource(R.id.iv_yong_hu, R.drawable.geren_choose);
        helper.setImageResource(R.id.iv_shou_ting, R.drawable.shouting_choose);
        helper.setImageResource(R.id.iv_zan, R.drawable.dianzang_choose);
        // The cast assumes ll_base sits in a RelativeLayout; setLayoutParams is called again so
        // the changed margin takes effect in the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        layoutParams.rightMargin = MyUtils.dip2px(mContext, 46);
        ll_base.setLayoutParams(layoutParams);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg_select));
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        rightParams.rightMargin = 0;
        rl_right.setLayoutParams(rightParams);
        helper.setTextColor(R.id.tv_music_name, mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_play_count, mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_zan, mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.xiu_yin_text_3333));
    }

    /**
     * Mirror of selectMusic over exactly the same views and properties, so a recycled holder never
     * keeps another row's highlight: 55dp and 10dp margins, the normal background and lighter text
     * colours.
     */
    private void unSelectMusic(BaseViewHolder helper) {
        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);
        helper.setImageResource(R.id.iv_play_state, R.drawable.bofang);
        helper.setImageResource(R.id.iv_yong_hu, R.drawable.yonghu);
        helper.setImageResource(R.id.iv_shou_ting, R.drawable.shouting);
        helper.setImageResource(R.id.iv_zan, R.drawable.dianzang);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        layoutParams.rightMargin = MyUtils.dip2px(mContext, 55);
        ll_base.setLayoutParams(layoutParams);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg));
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        rightParams.rightMargin = MyUtils.dip2px(mContext, 10);
        rl_right.setLayoutParams(rightParams);
        helper.setTextColor(R.id.tv_music_name, mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.xiu_yin_text_cccc));
        helper.setTextColor(R.id.tv_play_count, mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_zan, mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.xiu_yin_text_6666));
    }

}
