/*
 * Binds one follower row: name, head image, and a follow button whose text, color and background
 * follow the item's is_attention string. Taps on the button are passed to the adapter's item-child
 * click listener.
 */
package com.ralvomex.xiuyin.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.bean.FansListBean;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FansListBean.FansList,BaseViewHolder> {


    public FansListAdapter(@LayoutRes int layoutResId, @Nullable List<FansListBean.FansList> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansListBean.FansList item) {
        helper.addOnClickListener(R.id.tv_attention);

        String is_attention = item.getIs_attention();

        TextView tv_attention = helper.getView(R.id.tv_attention);

        // Only the exact string "0" picks the "已关注" style. Null or any other value falls to the
        // "关注" style. Both branches set the same three properties, so a recycled row never keeps
        // the previous item's button look.
        if ("0".equals(is_attention)){
            tv_attention.setText("已关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_attention.setBackgroundResource(R.drawable.bg_kongxin_grey_5);
        }else {
            tv_attention.setText("关注");
            tv_attention.setTextColor(mContext.getResources().getColor(R.color.handel_music_bg_color));
            tv_attention.setBackgroundResource(R.drawable.bg_kongxin_yellow_5);
        }

        helper.setText(R.id.tv_name,item.getUser_name());
        Glide.with(mContext)
                .load(item.getHead_img())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_head_pic));


    }


}
