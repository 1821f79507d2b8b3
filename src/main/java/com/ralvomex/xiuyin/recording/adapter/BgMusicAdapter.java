/*
 * Binds each background-music entry to a list row. The row shows the title and whether a local MP3
 * for the entry's id exists. While the entry is selected, the row is highlighted and its delete
 * icon is visible, and taps on that icon reach the adapter's child-click listener.
 */
package com.ralvomex.xiuyin.recording.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.bean.BgMusicBean;
import com.ralvomex.xiuyin.util.MyUtils;

import java.util.List;

/**
 *
 * 编辑视频 - 录音 - 配乐 - 背景音乐 adapter
 */

public class BgMusicAdapter extends BaseQuickAdapter<BgMusicBean.BackgroundMusicListBean,BaseViewHolder> {

    public BgMusicAdapter(@LayoutRes int layoutResId, @Nullable List<BgMusicBean.BackgroundMusicListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BgMusicBean.BackgroundMusicListBean item) {
        helper.addOnClickListener(R.id.iv_delete);
        ImageView iv_delete = helper.getView(R.id.iv_delete);

        LinearLayout ll_root = helper.getView(R.id.ll_root);
        // The file name is the music id plus .mp3, appended to MyUtils' root path and
        // background-music folder; for id 42 the checked file is that root, then that folder, then
        // 42.mp3.
        int music_id = mData.get(helper.getLayoutPosition()).getMusic_id();
        String fileName = music_id + ".mp3";
        String pathName = MyUtils.getRootPath() +MyUtils.getBgMusic() + fileName;

        // Only whether that file exists decides the state text: 未下载 when it is missing, 已下载 when
        // it is present. It is checked again on each bind, so a file written since the last bind
        // shows up on the next one.
        boolean isExist = MyUtils.checkMusicIsExist(pathName);
        if (!isExist){
            helper.setText(R.id.tv_state,"未下载");
        }else {
            helper.setText(R.id.tv_state,"已下载");
        }

        ImageView iv_music_bg = helper.getView(R.id.iv_music_bg);
        Glide.with(mContext).load("")
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(iv_music_bg);
        helper.setText(R.id.tv_bg_name,item.getMusic_title());
        // Both branches set visibility, background and title colour, because a recycled row keeps
        // whatever its previous item left. Selected rows get a #1b1b29 background and a #fbcf00
        // title; others get no background and a white title.
        if (item.isSelect()){
            iv_delete.setVisibility(View.VISIBLE);
            ll_root.setBackgroundColor(Color.parseColor("#1b1b29"));
            helper.setTextColor(R.id.tv_bg_name,Color.parseColor("#fbcf00"));
        }else {
            iv_delete.setVisibility(View.GONE);
            ll_root.setBackground(null);
            helper.setTextColor(R.id.tv_bg_name,Color.parseColor("#ffffff"));
        }
    }
}
