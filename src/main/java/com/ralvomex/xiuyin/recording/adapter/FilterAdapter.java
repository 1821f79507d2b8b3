package com.ralvomex.xiuyin.recording.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.bean.FilterBean;
import com.ralvomex.xiuyin.util.MyUtils;

import java.util.List;

/**
 *
 * 录制过程美颜 adapter
 */

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    public FilterAdapter(@LayoutRes int layoutResId, @Nullable List<FilterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        TextView tv_filter_name = helper.getView(R.id.tv_filter_name);

        ImageView iv_filter = helper.getView(R.id.iv_filter);

        tv_filter_name.setText(item.getFilterName());

        // Colour and icon come from the item's selected flag and are set on every bind.
        setToggle(item,tv_filter_name,iv_filter);
        int layoutPosition = helper.getLayoutPosition();
        // Every row after the first gets a 20dp left margin. Its layout params are replaced with
        // new wrap-content ones, so width and height set on ll_base in the item layout do not
        // apply to those rows. The first row gets plain wrap-content params, as a recycled row
        // may come with the margin.
        if (layoutPosition!=0){
            LinearLayout ll_base = helper.getView(R.id.ll_base);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = MyUtils.dip2px(mContext,20);
            ll_base.setLayoutParams(layoutParams);
        } else {
            helper.getView(R.id.ll_base).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /***
     *  切换美颜选择状态
     */
    private void setToggle(FilterBean item, TextView textView, ImageView iv_filter) {
        // path_choose and path_normal are drawable resource ids passed straight to
        // setImageResource.
        if (item.isSelect()) {
            textView.setTextColor(mContext.getResources().getColor( R.color.xiu_yin_text_ffd4));
            iv_filter.setImageResource(item.getPath_choose());
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.xiu_yin_text_cccc));
            iv_filter.setImageResource(item.getPath_normal());
        }
    }
}
