/*
 * Binds one followed-user row: the user name goes into tv_name and the head image is loaded with
 * Glide into iv_head_pic.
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
import com.ralvomex.xiuyin.mine.bean.MineAttentionBean;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<MineAttentionBean.AttentionListBean,BaseViewHolder> {


    public AttentionListAdapter(@LayoutRes int layoutResId, @Nullable List<MineAttentionBean.AttentionListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MineAttentionBean.AttentionListBean item) {
        // Registers tv_attention as a child click target, so taps on it are reported to the
        // item-child click listener that the owning screen sets on this adapter.
        helper.addOnClickListener(R.id.tv_attention);

        TextView tv_attention = helper.getView(R.id.tv_attention);

        helper.setText(R.id.tv_name,item.getUser_name());
        // Placeholder and error use the same drawable, so a pending load and a failed load both
        // show R.drawable.null_pic_three; dontAnimate sets the image without a transition.
        Glide.with(mContext)
                .load(item.getHead_img())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_head_pic));


    }


}
