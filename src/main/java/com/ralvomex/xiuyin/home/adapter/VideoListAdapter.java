/*
 * Binds each video detail item to a single thumbnail, loading the HD cover of its SongInfo with
 * Glide and showing a loading placeholder until it arrives or if it fails.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.VideoDetailBean;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {
    public VideoListAdapter(@LayoutRes int layoutResId, @Nullable List<VideoDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean item) {
        // Every item's getSongInfo has to return a non-null value, since getSongHDCover is called
        // on it directly.
        SongInfo songInfo = item.getSongInfo();
        Glide.with(mContext)
                .load(songInfo.getSongHDCover())
                .dontAnimate()
                .placeholder(R.drawable.bofangjiazaitu)
                .error(R.drawable.bofangjiazaitu)
                .into((ImageView) helper.getView(R.id.thumb));
    }
}
