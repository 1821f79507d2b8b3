/*
 * Lists songs with cover, name, artist and listen count, tints the row whose song id matches the
 * selected id, and shows view_bottom only on the last row. notifyList only records the selected
 * id. The comparison happens in convert, so rows change colour only when they are bound again, for
 * example after the caller calls notifyDataSetChanged. Taps on each row's like icon go to the
 * adapter's child-click listener.
 */
package com.ralvomex.xiuyin.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.ralvomex.xiuyin.R;

import java.util.List;

public class MoreMusicListAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> {

    /**
     * Id of the highlighted song; it starts empty until notifyList sets it.
     */
    private String songId = "";

    public MoreMusicListAdapter(@LayoutRes int layoutResId, @Nullable List<SongInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SongInfo item) {

        // Registers the like icon as a child-click target, to be handled by the caller through the
        // child-click listener.
        helper.addOnClickListener(R.id.iv_zan);
        Glide.with(mContext).load(item.getSongCover())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into((ImageView) helper.getView(R.id.iv_music_pic));
        helper.setText(R.id.tv_music_name, item.getSongName());
        helper.setText(R.id.tv_author_name, item.getArtist());
        helper.setText(R.id.tv_read_count, item.getPlayCount()+" 人收听");
        View view_bottom = helper.getView(R.id.view_bottom);
        // Compares the layout position with the last data index. With 5 songs, only the row at
        // position 4 shows view_bottom.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }
        // Each bind sets the colours one way or the other, because a recycled holder may still
        // carry the highlight from an earlier song.
        if (item.getSongId().equals(songId)) {
            selectMusic(helper);
        } else {
            unSelectMusic(helper);
        }
    }




    /**
     * Applies the highlight colour to the name, artist and listen-count texts.
     */
    private void selectMusic(BaseViewHolder helper) {
        helper.setTextColor(R.id.tv_music_name, mContext.getResources().getColor(R.color.xiu_yin_text_ffd4));
        helper.setTextColor(R.id.tv_author_name, mContext.getResources().getColor(R.color.xiu_yin_text_ffd4));
        helper.setTextColor(R.id.tv_read_count, mContext.getResources().getColor(R.color.xiu_yin_text_ffd4));

    }

    /**
     * Restores white on the same three texts that selectMusic tints.
     */
    private void unSelectMusic(BaseViewHolder helper) {
        helper.setTextColor(R.id.tv_music_name, mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_author_name, mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_read_count, mContext.getResources().getColor(R.color.white));
    }


    /**
     * Only stores the id; nothing is redrawn here, so the caller must trigger a rebind for the
     * highlight to move.
     */
    public void notifyList(String songId) {
        this.songId = songId;
    }


}
