/*
 * Renders the user's own audio items as list rows with the same text, counters, relative time and
 * cover image as the home list, then styles each row as playing or not. The match key is the fixed
 * MINE_XIU_YIN prefix plus the video ID, compared with the ID stored in shared preferences under
 * CURRENT_MUSIC_ID, so no setup call is needed before binding. Every bind runs either selectMusic
 * or unSelectMusic, and both set the same views, so recycled rows carry no stale highlight.
 */
package com.ralvomex.xiuyin.adapter;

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
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;

import java.util.List;

public class MineMusicAdapter extends BaseQuickAdapter<MyVideoListBean.VideoListBean, BaseViewHolder> {

    public MineMusicAdapter(@LayoutRes int layoutResId, @Nullable List<MyVideoListBean.VideoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoListBean.VideoListBean item) {
        // Routes taps on rl_right to the item-child click listener, separate from taps on the rest
        // of the row.
        helper.addOnClickListener(R.id.rl_right);

        String friendlyTimeString = TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time());

        String tagName = item.getLabel_name();
        // Null or empty labels show as 其他.
        if (TextUtils.isEmpty(tagName)) {
            tagName = "其他";
        }
        String title = item.getVideo_title();
        // Without a title the row uses the user name with a fixed suffix, or an empty title if
        // there is no user name either.
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(item.getUser_name())) {
                title = item.getUser_name() + "发布的逗声";
            } else {
                title = "";
            }
        }

        // For example title A, tag B and length 30 give A#B#30″.
        helper.setText(R.id.tv_music_name , title + "#" + tagName + "#" + item.getLong_time() + "″");
        helper.setText(R.id.tv_name , item.getUser_name());
        helper.setText(R.id.tv_play_count , item.getRead_num() + "");
        helper.setText(R.id.tv_zan , item.getPraise_count() + "");
        helper.setText(R.id.tv_time , friendlyTimeString);

        // The same placeholder image covers both loading and load failure.
        Glide.with(mContext).load(item.getVideo_pic_path())//video_pic_path
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_choose_pic));

        String currentMusicInfo = Constant.LzkCode.MINE_XIU_YIN + item.getVideo_id();

        // An empty default means that when nothing is stored, all rows are styled as not playing.
        String currentPlayMusicId = (String) SPUtils.get(mContext , Constant.LzkCode.CURRENT_MUSIC_ID , "");
        if (!TextUtils.isEmpty(currentPlayMusicId)) {
            if (currentPlayMusicId.equals(currentMusicInfo)) {
                // The current item is highlighted first; because selectMusic sets the pause icon,
                // a paused player then has it swapped back to the play icon.
                selectMusic(helper);
                boolean paused = MusicManager.isPaused();
                if (paused) {
                    helper.setImageResource(R.id.iv_play_state , R.drawable.bofang);
                }
            } else {
                // Another item is playing, so this row must be reset in case the recycled view was
                // highlighted before.
                unSelectMusic(helper);
            }
        } else {
            unSelectMusic(helper);
        }
    }

    /**
     * Playing style: highlight icons, the select background and darker text, with ll_base given a
     * 46 dp right margin and rl_right a margin of 0.
     */
    private void selectMusic(BaseViewHolder helper) {
        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);

        helper.setImageResource(R.id.iv_play_state , R.drawable.zanting);
        helper.setImageResource(R.id.iv_yong_hu , R.drawable.geren_choose);
        helper.setImageResource(R.id.iv_shou_ting , R.drawable.shouting_choose);
        helper.setImageResource(R.id.iv_zan , R.drawable.dianzang_choose);

        // The cast requires ll_base's parent to be a RelativeLayout; a different parent type would
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        layoutParams.rightMargin = MyUtils.dip2px(mContext , 46);
        ll_base.setLayoutParams(layoutParams);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg_select));

        RelativeLayout.LayoutParams rl_right_params = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        rl_right_params.rightMargin = 0;
        rl_right.setLayoutParams(rl_right_params);

        helper.setTextColor(R.id.tv_music_name , mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_name , mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_play_count , mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_zan , mContext.getResources().getColor(R.color.xiu_yin_text_3333));
        helper.setTextColor(R.id.tv_time , mContext.getResources().getColor(R.color.xiu_yin_text_3333));
    }

    /**
     * Default style, undoing each change selectMusic makes: ll_base back to a 55 dp right margin,
     * rl_right to 10 dp, plain icons, the normal background and lighter text.
     */
    private void unSelectMusic(BaseViewHolder helper) {
        RelativeLayout rl_right = helper.getView(R.id.rl_right);
        LinearLayout ll_base = helper.getView(R.id.ll_base);

        helper.setImageResource(R.id.iv_play_state , R.drawable.bofang);
        helper.setImageResource(R.id.iv_yong_hu , R.drawable.yonghu);
        helper.setImageResource(R.id.iv_shou_ting , R.drawable.shouting);
        helper.setImageResource(R.id.iv_zan , R.drawable.dianzang);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_base.getLayoutParams();
        layoutParams.rightMargin = MyUtils.dip2px(mContext , 55);
        ll_base.setLayoutParams(layoutParams);
        ll_base.setBackgroundColor(mContext.getResources().getColor(R.color.home_item_bg));

        RelativeLayout.LayoutParams rl_right_params = (RelativeLayout.LayoutParams) rl_right.getLayoutParams();
        rl_right_params.rightMargin = MyUtils.dip2px(mContext , 10);
        rl_right.setLayoutParams(rl_right_params);

        helper.setTextColor(R.id.tv_music_name , mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_name , mContext.getResources().getColor(R.color.xiu_yin_text_cccc));
        helper.setTextColor(R.id.tv_play_count , mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_zan , mContext.getResources().getColor(R.color.xiu_yin_text_6666));
        helper.setTextColor(R.id.tv_time , mContext.getResources().getColor(R.color.xiu_yin_text_6666));
    }

}
