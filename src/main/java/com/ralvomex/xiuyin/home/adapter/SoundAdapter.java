/*
 * Binds home music items into cards with title, user name and the large cover image, and shows no
 * more than ten cards however long the data list is.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.NewHomeListBean;

import java.util.List;

public class SoundAdapter extends BaseQuickAdapter<NewHomeListBean.MusicListBean, BaseViewHolder> {
    public SoundAdapter(@LayoutRes int layoutResId, @Nullable List<NewHomeListBean.MusicListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Caps the base adapter's count at 10: with 25 items 10 are shown, with 4 items all 4; items
     * past the cap stay in the data list but are never bound.
     */
    @Override
    public int getItemCount() {
        return Math.min(10, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeListBean.MusicListBean item) {
        helper.setText(R.id.tv_music_name,item.getVideo_title());
        helper.setText(R.id.tv_name,item.getUser_name());
        Glide.with(mContext)
                .load(item.getVideo_pic_path_max())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(((ImageView) helper.getView(R.id.iv_pic)));
    }
}
