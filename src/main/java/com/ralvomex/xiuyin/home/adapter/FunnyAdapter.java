/*
 * Binds NewHomeListBean.FannyListBean entries to video cards with play count, likes, author name,
 * title and cover, showing no more than ten cards.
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

public class FunnyAdapter extends BaseQuickAdapter<NewHomeListBean.FannyListBean, BaseViewHolder> {

    public FunnyAdapter(@LayoutRes int layoutResId, @Nullable List<NewHomeListBean.FannyListBean> data) {
        super(layoutResId, data);
    }

    //最多显示10条
    @Override
    public int getItemCount() {
        // Caps the row count at ten. For example, 12 items give 10 rows and 3 items give 3 rows;
        // items past the tenth are never bound.
        return Math.min(10, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeListBean.FannyListBean item) {

        // Concatenating with "" makes each count a string, so the text overload of setText is
        // chosen.
        helper.setText(R.id.tv_play_count, item.getRead_num()+"");
        helper.setText(R.id.tv_zan, item.getPraise_count()+"");
        helper.setText(R.id.tv_name, item.getUser_name());
        helper.setText(R.id.tv_music_name, item.getVideo_title());
        // The cover loads without a transition, and the same drawable covers both the loading and
        // the failed state.
        Glide.with(mContext).load(item.getVideo_pic_path()).dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
