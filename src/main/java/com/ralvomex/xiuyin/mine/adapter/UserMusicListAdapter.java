/*
 * Binds rows of a user's video list and marks the row whose key, "MINE_CENTER_TYPE" plus video_id,
 * equals the "CURRENT_MUSIC_ID" value stored through SPUtils. Row text comes from the item, with
 * fallbacks for an empty title and label, and the cover comes from Glide. The matched row goes
 * through selectMusic and all others go through unSelectMusic. Both helpers write the same set of
 * icons, margins, background and text colors, so a recycled row always ends in one complete look.
 */
package com.ralvomex.xiuyin.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;

import java.util.List;

public class UserMusicListAdapter extends BaseQuickAdapter<MyVideoListBean.VideoListBean, BaseViewHolder> {

    public UserMusicListAdapter(@LayoutRes int layoutResId, @Nullable List<MyVideoListBean.VideoListBean> data) {
        super(layoutResId,  data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyVideoListBean.VideoListBean item) {

        // rl_right taps are reported to the owning screen's item-child click listener; the key
        // match below decides whether that area is drawn highlighted.
        helper.addOnClickListener(R.id.rl_right);


        String friendlyTimeSpanByNow = TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time());

        String label_name = item.getLabel_name();

        // A null or empty label shows as "其他".
        if (TextUtils.isEmpty(label_name)){

            label_name = "其他";

        }

        String video_title = item.getVideo_title();

        // With no title, the row shows the user name plus "发布的逗声", or nothing before the first #
        // when the name is empty too. Example: title empty, user name "B", label "X", long_time 8
        // gives "B发布的逗声#X#8″".
        if (TextUtils.isEmpty(video_title)){

            if (!TextUtils.isEmpty(item.getUser_name())){
                video_title = item.getUser_name()+"发布的逗声";
            }else {
                video_title = "";
            }

        }

        helper.setText(R.id.tv_music_name,(video_title + "#" + label_name + "#" + item.getLong_time() + "″"));
        helper.setText(R.id.tv_name,item.getUser_name());
        helper.setText(R.id.tv_play_count, "" + item.getRead_num());
        helper.setText(R.id.tv_zan, "" + item.getPraise_count());
        // The relative time text is computed against the current time at each bind, so it only
        // changes when the row is rebound.
        helper.setText(R.id.tv_time, friendlyTimeSpanByNow);


        Glide.with(mContext)
                .load(item.getVideo_pic_path())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_choose_pic));


        int layoutPosition = helper.getLayoutPosition();

        String music_info = "MINE_CENTER_TYPE" + item.getVideo_id();
        // The stored key is read on every bind; an empty value leaves every row unselected.
        String currentPlayMusic = (String)SPUtils.get(mContext , "CURRENT_MUSIC_ID", "");
        Log.e("???????????",music_info);

        if (!TextUtils.isEmpty(currentPlayMusic)){

            // The prefix keeps this list apart from MinePraiseAdapter, whose keys start with
            // "MINE_PRAISE", so the same video_id playing from there does not highlight here.
            if (currentPlayMusic.equals(music_info)) {

                Log.e("???????????",music_info+"------"+currentPlayMusic);

                selectMusic(helper);

                // This row is the song playing, so the paused state is read from the player's
                // current song (the play list may not have been rebuilt from these rows yet).
                boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(MusicManager.get().getCurrPlayingMusic());

                // selectMusic set R.drawable.zanting; a paused current song switches back to
                // R.drawable.bofang while keeping the highlight. Unlike MinePraiseAdapter, this
                // check runs without first looking at the play list.
                if (currMusicIsPaused){
                    helper.setImageResource(R.id.iv_play_state,R.drawable.bofang);
                }


            }else {

                unSelectMusic(helper);

            }


        }else {

            unSelectMusic(helper);

        }



    }

    /**
     * Applies the highlighted look. ll_base's right margin becomes MyUtils.dip2px(mContext, 46)
     * and rl_right's becomes 0, against 55 and 10 in unSelectMusic. The casts need both views to
     * sit in a RelativeLayout, or they throw ClassCastException.
     */
    private void selectMusic(BaseViewHolder helper){

        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);

        helper.setImageResource(R.id.iv_play_state,R.drawable.zanting);
        helper.setImageResource(R.id.iv_yong_hu,R.drawable.geren_choose);
        helper.setImageResource(R.id.iv_shou_ting,R.drawable.shouting_choose);
        helper.setImageResource(R.id.iv_zan,R.drawable.dianzang_choose);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        params.rightMargin = MyUtils.dip2px(mContext,46);
        ll_base.setLayoutParams(params);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg_select));

        RelativeLayout.LayoutParams modifyParams = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        modifyParams.rightMargin = 0;
        rl_right.setLayoutParams(modifyParams);

        helper.setTextColor(R.id.tv_music_name,mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_play_count,mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_zan,mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.xiu_yin_text_3333));


    }


    /**
     * Applies the default look and is the reset for recycled rows. Anything selectMusic changes
     * must be restored here too, or a row that was once playing keeps its highlight after it is
     * rebound to another item.
     */
    private void unSelectMusic(BaseViewHolder helper){

        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);

        helper.setImageResource(R.id.iv_play_state,R.drawable.bofang);
        helper.setImageResource(R.id.iv_yong_hu,R.drawable.yonghu);
        helper.setImageResource(R.id.iv_shou_ting,R.drawable.shouting);
        helper.setImageResource(R.id.iv_zan,R.drawable.dianzang);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        params.rightMargin = MyUtils.dip2px(mContext,55);
        ll_base.setLayoutParams(params);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg));
        RelativeLayout.LayoutParams modifyParams = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        modifyParams.rightMargin = MyUtils.dip2px(mContext,10);
        rl_right.setLayoutParams(modifyParams);
        helper.setTextColor(R.id.tv_music_name,mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.xiu_yin_text_cccc));
        helper.setTextColor(R.id.tv_play_count,mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_zan,mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.xiu_yin_text_6666));


    }

}
