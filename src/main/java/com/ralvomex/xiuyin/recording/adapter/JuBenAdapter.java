/*
 * Binds script entries to rows showing title and content. A top spacer appears only above the
 * first row. The selected entry gets a dark background and a visible delete icon, whose taps reach
 * the adapter's child-click listener.
 */
package com.ralvomex.xiuyin.recording.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.bean.JuBenBean;

import java.util.List;

/**
 *
 * 选择剧本  adapter
 */

public class JuBenAdapter  extends BaseQuickAdapter<JuBenBean.ListBean,BaseViewHolder> {
    public JuBenAdapter(@LayoutRes int layoutResId, @Nullable List<JuBenBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JuBenBean.ListBean item) {
        helper.addOnClickListener(R.id.iv_delete);
        View view_top = helper.getView(R.id.view_top);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        LinearLayout ll_root = helper.getView(R.id.ll_root);

        int layoutPosition = helper.getLayoutPosition();

        // Visibility is set in both branches, since a recycled row from position 0 would otherwise
        // keep its spacer visible.
        if (layoutPosition!=0){
            view_top.setVisibility(View.GONE);
        }else {
            view_top.setVisibility(View.VISIBLE);
        }

        boolean select = item.isSelect();
        // The look follows only the bean's flag, so the owner must flip it and notify that row for
        // it to change. Unselected rows clear their background so a recycled highlight does not
        // linger.
        if (select){
            iv_delete.setVisibility(View.VISIBLE);
            ll_root.setBackgroundColor(Color.parseColor("#1b1b29"));
        }else {
            iv_delete.setVisibility(View.GONE);
            ll_root.setBackground(null);
        }

        helper.setText(R.id.tv_ju_ben_title,item.getScript_title());
        helper.setText(R.id.tv_content,item.getScript_content());
    }
}
