/*
 * Binds ranking rows with a rank number, user name, a duration with a fixed unit suffix and a head
 * image loaded by Glide, and forwards taps on ll_root as child clicks.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.RankingListBean;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingListBean.ListBean, BaseViewHolder> {


    public RankingListAdapter(@LayoutRes int layoutResId, @Nullable List<RankingListBean.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RankingListBean.ListBean item) {
        helper.addOnClickListener(R.id.ll_root);
        View view_bottom = helper.getView(R.id.view_bottom);
        int layoutPosition = helper.getLayoutPosition();
        // The rank text is the layout position plus 3, so position 0 shows 3 and position 1 shows
        // 4.
        helper.setText(R.id.tv_sort,(layoutPosition+3)+"");
        // view_bottom shows only when the layout position equals the data size and is hidden
        // otherwise, which also resets visibility left on a recycled holder.
        if(layoutPosition==getData().size()){
            view_bottom.setVisibility(View.VISIBLE);
        }else {
            view_bottom.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name,item.getUser_name());
        helper.setText(R.id.tv_listening,item.getDuration()+"分");
        Glide.with(mContext)
                .load(item.getHead_img())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(((ImageView) helper.getView(R.id.iv_head_pic)));
    }
}
