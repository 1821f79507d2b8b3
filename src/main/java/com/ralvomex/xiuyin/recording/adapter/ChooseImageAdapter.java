/*
 * Shows picked images, where the final entry is an add-picture tile rather than an image. That
 * tile has no delete icon and shows a fixed drawable stretched with FIT_XY. Every other entry
 * loads its path through Glide, center-cropped, with a placeholder and error drawable. Taps on the
 * image and on the delete icon go to the adapter's child-click listener.
 */
package com.ralvomex.xiuyin.recording.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.bean.ChooseImageBean;

import java.util.List;

/**
 *
 * 选择图片 adapter
 */

public class ChooseImageAdapter extends BaseQuickAdapter<ChooseImageBean,BaseViewHolder> {
    public ChooseImageAdapter(@LayoutRes int layoutResId, @Nullable List<ChooseImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseImageBean item) {
        ImageView iv_choose_pic = helper.getView(R.id.iv_choose_pic);
        helper.addOnClickListener(R.id.iv_choose_pic);
        helper.addOnClickListener(R.id.iv_delete);
        View iv_delete = helper.getView(R.id.iv_delete);

        int layoutPosition = helper.getLayoutPosition();
        // The last position is always the add tile, whatever its bean holds, so callers must keep
        // one extra entry at the end. With three entries, positions 0 and 1 show images and 2
        // shows the tile. Both branches reset visibility and scale type because rows are recycled.
        if (layoutPosition == getData().size() - 1 ){
            iv_delete.setVisibility(View.GONE);
            iv_choose_pic.setImageResource(R.drawable.tianjiatupian);
            iv_choose_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        }else {
            iv_delete.setVisibility(View.VISIBLE);
            iv_choose_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(item.getPath())
                    .dontAnimate()
                    .placeholder(R.drawable.null_pic_three)
                    .error(R.drawable.null_pic_three)
                    .into(iv_choose_pic);

        }
    }
}
