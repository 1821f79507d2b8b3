/*
 * Binds one message row for a list whose kind is fixed by the type string given at construction.
 * For the "1" kind the row shows the sender's name followed by "赞了你" and hides the content line.
 * For any other kind it shows the name and the comment text. Every row also shows the formatted
 * time, the video title and the sender's head image.
 */
package com.ralvomex.xiuyin.mine.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.bean.MessageListBean;
import com.ralvomex.xiuyin.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MineDiscussListAdapter extends BaseQuickAdapter<MessageListBean.ListBean,BaseViewHolder> {


    private String type;

    /**
     * The MM-dd HH:mm pattern drops the year and seconds and uses a 24-hour clock in the device's
     * default locale.
     */
    private  DateFormat DEFAULT_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());


    public MineDiscussListAdapter(@LayoutRes int layoutResId, @Nullable List<MessageListBean.ListBean> data,String type) {
        super(layoutResId, data);
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.ListBean item) {




        // TimeUtils parses create_time to epoch millis, and the result is reformatted with
        // DEFAULT_FORMAT into the tv_time text.
        long millis = TimeUtils.string2Millis(item.getCreate_time());
        String result =TimeUtils.millis2String(millis, DEFAULT_FORMAT);

        if ("1".equals(type)){

            helper.setText(R.id.tv_name,item.getUser_name() + "  赞了你");
            helper.setGone(R.id.tv_content,false);

        }else {
            helper.setText(R.id.tv_name,item.getUser_name());
            helper.setText(R.id.tv_content,item.getDiscuss_content());
        }

        helper.setText(R.id.tv_time,result);



        helper.setText(R.id.tv_title,item.getVideo_title());


        Glide.with(mContext)
                .load(item.getHead_img())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_head_pic));


    }


}
