/*
 * Binds music label entries to text rows and styles the one flagged as selected with a highlight
 * colour and a drawable background.
 */
package com.ralvomex.xiuyin.recording.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.bean.LabelBean;

import java.util.List;

/**
 *
 * 选择配乐 - 类型  adapter
 */

public class MusicTypeAdapter extends BaseQuickAdapter<LabelBean.LabelListBean,BaseViewHolder> {
    public MusicTypeAdapter(@LayoutRes int layoutResId, @Nullable List<LabelBean.LabelListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.LabelListBean item) {
        TextView tv_music_type = helper.getView(R.id.tv_music_type);
        tv_music_type.setText(item.getLabel_name());
        setToggle(item.isSelect(),tv_music_type);
    }
    /***
     * 切换 选择状态
     */
    private void setToggle(boolean isSelect, TextView textView) {
        // Each bind sets both colour and background, because otherwise a recycled row that was
        // selected would keep its drawable after being given an unselected item.
        if (isSelect) {
            textView.setTextColor(mContext.getResources().getColor( R.color.home_item_bg_select));
            textView.setBackgroundResource(R.drawable.button_radio_music_type);
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.xiu_yin_text_6666));
            textView.setBackground(null);
        }
    }
}
