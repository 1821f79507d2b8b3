/*
 * Shows local video entries, each with a name and a delete icon that appears only when the item's
 * isSelect is true. Taps on the icon go to the item-child click listener. The row count comes from
 * rows set through setRows, not from the data list, so the caller must keep both in step.
 */
package com.ralvomex.xiuyin.mine.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.bean.VideoInfo;

import java.util.List;

public class MyLocalVideoAdapter extends BaseQuickAdapter<VideoInfo,BaseViewHolder> {


    /**
     * Starts at 0, so no row shows until setRows is called.
     */
    private int rows;

    public MyLocalVideoAdapter(@LayoutRes int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {

        helper.addOnClickListener(R.id.iv_delete);
        ImageView iv_delete = helper.getView(R.id.iv_delete);


        LinearLayout ll_root = helper.getView(R.id.ll_root);
        TextView tv_state = helper.getView(R.id.tv_state);
        tv_state.setVisibility(View.GONE);

        ImageView iv_music_bg = helper.getView(R.id.iv_music_bg);
        // The load does not depend on the item, so every row gets the same image in iv_music_bg.
        Glide.with(mContext)
                .load("")
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(iv_music_bg);


        helper.setText(R.id.tv_bg_name,item.getVideoName());

        // Both branches set the delete icon's visibility, the root background and the name color,
        // so a recycled row never keeps a previous selection.
        if (item.isSelect()){

            iv_delete.setVisibility(View.VISIBLE);
            ll_root.setBackgroundColor(Color.parseColor("#1b1b29"));
            helper.setTextColor(R.id.tv_bg_name,Color.parseColor("#fbcf00"));

        }else {
            iv_delete.setVisibility(View.GONE);
            ll_root.setBackground(null);
            helper.setTextColor(R.id.tv_bg_name,Color.parseColor("#ffffff"));
        }

    }

    @Override
    public int getItemCount() {
        // The count ignores the size of the data list and returns the value last passed to
        // setRows.
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
