/*
 * Fills one comment row per DiscussListBean.ListBean with avatar, user name, content, and the
 * creation time rewritten by TimeUtils as a span relative to now. DiscussActivity passes in its
 * live list and calls notifyDataSetChanged after each load.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.DiscussListBean;
import com.ralvomex.xiuyin.util.TimeUtils;

import java.util.List;

public class DiscussListAdapter extends BaseQuickAdapter<DiscussListBean.ListBean, BaseViewHolder> {

    public DiscussListAdapter(@LayoutRes int layoutResId, @Nullable List<DiscussListBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DiscussListBean.ListBean item) {

        // The relative time is worked out at bind time, so a row shows the span as of its last
        // bind, not as of now.
        String friendlyTimeSpanByNow = TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time());
        // The same drawable serves as the placeholder while the avatar loads and as the image when
        // loading fails.
        Glide.with(mContext).load(item.getHead_img()).dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three).into((ImageView) helper.getView(R.id.iv_head_pic));
        helper.setText(R.id.tv_name, item.getUser_name());
        helper.setText(R.id.tv_time, friendlyTimeSpanByNow);
        helper.setText(R.id.tv_content, item.getDiscuss_content());
    }
}
