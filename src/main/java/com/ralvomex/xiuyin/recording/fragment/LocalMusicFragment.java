/*
 * Lists audio files from the device media store that are marked as music and last at least 30
 * seconds, newest first, and lets the user pick one. The list is filled once in init and shown
 * through a row limit that grows by ten on each load-more. The single selection is tracked by its
 * index in videoInfos. Choices and delete taps go to an OnChooseMusicListener set by the host,
 * which can reset or read the selection through clearChooseMusic and getMusicInfo.
 */
package com.ralvomex.xiuyin.recording.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.adapter.MyLocalVideoAdapter;
import com.ralvomex.xiuyin.mine.bean.VideoInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * 本地音乐
 */

public class LocalMusicFragment extends BaseFragment {

    /**
     * Set in onAttach and read by initView and getVideoData, so both need the fragment attached
     * first.
     */
    private Context mContext ;
    private MyLocalVideoAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private List<VideoInfo> videoInfos = new ArrayList<>();
    BitmapFactory.Options options ;

    /**
     * rows is how many entries the adapter is told to show; it starts at 20 and grows by 10 per
     * load-more, capped at total, the count of files kept after filtering.
     */
    private int rows = 20;
    private int total = 0 ;

    /**
     * Index into videoInfos, -1 when nothing is selected; only the item click handler and
     * clearChooseMusic change it.
     */
    private int currentSelectMusic = -1;// 当前选中音乐

    private OnChooseMusicListener onChooseMusicListener;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void init() {
        // initView must run before initData, since getVideoData calls setRows and
        // notifyDataSetChanged on mAdapter.
        initRefreshListener();
        initView();
        initData();
    }


    @Override
    public void onClick(View v) {}


    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    private void initData() {
        options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        getVideoData();
    }

    private void initView() {
        mAdapter = new MyLocalVideoAdapter(R.layout.item_bg_music,videoInfos);
        mAdapter.setOnItemClickListener(new MyItemClickListener());// 选择音乐
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() { // 删除音乐
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete callback carries no position and leaves the selection kept here
                // unchanged.
                if (onChooseMusicListener !=null){
                    onChooseMusicListener.onDelete();
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);
    }

    // 音乐选择的回调接口
    public interface OnChooseMusicListener {
        void  onChoose(VideoInfo musicInfo);
        void onDelete();
    }
    /**
     * Takes seconds. Under an hour it gives mm:ss, so 75 gives 01:15; from an hour up it gives
     * hh:mm:ss, so 3725 gives 01:02:05. Zero or less gives 00:00, and more than 99 hours, from
     * 360000 up, is capped at 99:59:59.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits; negatives and values from 10 up are printed as they are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    public void getVideoData() {
        // Cleared first so that a second call replaces the list instead of appending to it.
        videoInfos.clear();
        // Rows come ordered by title key. Collections.sort later reorders by date added, and since
        // that sort is stable, files added in the same second keep this title order.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            String name = cursor.getString((cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));//音频的名称
            String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)); // 歌手名
            String url = cursor.getString((cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));//音频的路径
            int duration = cursor.getInt((cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));//获取该音频的长度
            long size = cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));//获取该音频的大小
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)); //添加日期
            int is_music = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));// 过滤非音乐
            // Duration is in milliseconds, so the integer division gives 0 below 30 s: 29999 is
            // skipped and 30000 is kept.
            if (is_music ==0 ||(duration / (30 * 1000) <1)){// 只保留至少30s的音频
                continue;
            }

            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoName(name);
            videoInfo.setVideoDuration(duration);
            videoInfo.setVideoSize(size);
            videoInfo.setVideoPath(url);
            videoInfo.setVideo_create_time(date);
            videoInfos.add(videoInfo);
        }
        cursor.close();

        total = videoInfos.size() ;
        // The first page is the smaller of 20 and total, passed to the adapter through setRows.
        if (rows > total){
            mAdapter.setRows(total);
        }else {
            mAdapter.setRows(rows);
        }

        Collections.sort(videoInfos,new MyComparator());
        // 刷新
        mAdapter.notifyDataSetChanged();
    }

    // 内部比较器，按添加时间倒序
    class MyComparator implements  Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            long preValues = ((VideoInfo)lhs).getVideo_create_time();
            long nextValues = ((VideoInfo)rhs).getVideo_create_time();
            if (preValues < nextValues){
                return 1;
            }else if (preValues == nextValues ){
                return 0;
            }else {
                return -1 ;
            }
        }
    }

    private void initRefreshListener() {
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only ends its animation after 1000 ms; it does not query the
                // media store again.
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
                // 加载更多
                if (rows !=total){
                    rows = rows+10;
                    if (rows > total){
                        rows = total;
                    }
                    mAdapter.setRows(rows);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 音乐选择 adapter
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // When a different row is tapped, the old row is unselected and the new one selected,
            // and both are redrawn. When nothing was selected, only the new row changes. Tapping
            // the selected row again changes nothing visible.
            if (currentSelectMusic !=-1 && currentSelectMusic !=position){ // 选择了不同声音，需要把上次状态取消刷新
                videoInfos.get(currentSelectMusic).setSelect(false);
                videoInfos.get(position).setSelect(true);
                mAdapter.notifyItemChanged(currentSelectMusic);
                mAdapter.notifyItemChanged(position);
            }else if (currentSelectMusic ==-1){
                videoInfos.get(position).setSelect(true);
                mAdapter.notifyItemChanged(position);
            }
            // Stored even for a repeat tap, and onChoose fires again in that case too.
            currentSelectMusic = position ;

            if (onChooseMusicListener !=null){
                onChooseMusicListener.onChoose(videoInfos.get(position));
            }
        }
    }
    public void setOnChooseMusicListener(OnChooseMusicListener listener){
        this.onChooseMusicListener = listener ;
    }
    // 清除选择状态
    public void clearChooseMusic(){
        // Does nothing when no music is selected.
        if (currentSelectMusic !=-1){
            videoInfos.get(currentSelectMusic).setSelect(false);
            mAdapter.notifyItemChanged(currentSelectMusic);
            currentSelectMusic = -1 ;
        }
    }

    /***
     * 获取选择的音乐信息
     */
    public VideoInfo getMusicInfo(){
        // Returns null while nothing is selected, so callers must check before use.
        if (currentSelectMusic == -1){
            return null ;
        }
        return videoInfos.get(currentSelectMusic);
    }
}
