/*
 * Shows a paged list of items fetched for the stored user id and drives the shared music player
 * from it. getData fills mData from the server, appending on load-more and replacing it on
 * refresh. A tap first turns mData into the player queue in the same order, so a row's position is
 * also its queue index. The CURRENT_MUSIC_ID preference, the selected row index and the
 * isClickItem flag tie taps to later player callbacks. This way only rows whose state changed are
 * redrawn, and callbacks caused by a tap here skip a second refresh.
 */
package com.ralvomex.xiuyin.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.adapter.MineMusicAdapter;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.mine.MySendAndPraiseActivity;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSendFragment extends BaseFragment {
    private ImageView iv_top_bg, iv_play_state;
    private Context mContext;
    private LinearLayout ll_up;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    private RecyclerView.LayoutManager mMusicLayoutManager;
    private MineMusicAdapter mMusicAdapter;
    private List<SongInfo> songInfoList = new ArrayList<>();
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * PAGE is sent as an item offset, not a page number: it is 0 on refresh and the count already
     * held on load-more, e.g. 20 after one full batch. CURR_MAX_PAGE_SIZE is the row count asked
     * for each time.
     */
    private int PAGE = 0, CURR_MAX_PAGE_SIZE = 20;
    private List<MyVideoListBean.VideoListBean> mData = new ArrayList<>();
    /**
     * -1 means no row has been selected yet; controlSelectBackground relies on this to decide
     * which rows to redraw.
     */
    private int currentSelectMusic = -1; //当前被点击的位置
    /**
     * Set true by a tap here and reset by the next onPlayerStart or onPlayerPause, so the player
     * callback triggered by that tap skips its own list refresh.
     */
    private boolean isClickItem = false;
    private long lastClickTime = 0;//记录按钮上次被点击的时间
    /**
     * Milliseconds; isDoubleClick ignores taps that come this close together or closer.
     */
    private final int SPACE_TIME = 300;

    public MineSendFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        MineSendFragment fragment = new MineSendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    @Override
    protected void init() {
        initRefreshListener();
        // A zero change duration stops notifyItemChanged from cross-fading a row each time its
        // play state is redrawn.
        recycler_view.getItemAnimator().setChangeDuration(0);
        mMusicLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mMusicLayoutManager);
        // The adapter is built over mData; getData changes that list and then notifies the
        // adapter.
        mMusicAdapter = new MineMusicAdapter(R.layout.item_home_music, mData);
        recycler_view.setAdapter(mMusicAdapter);
        //子项里的控件点击监听
        mMusicAdapter.setOnItemChildClickListener(new MyChildClickListener());
        //item点击事件
        mMusicAdapter.setOnItemClickListener(new MyItemClickListener());
        // The first load is a refresh, so it starts at offset 0.
        getData(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for preference access, the layout manager and the host-activity cast in
        // onMusicSwitch.
        mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads one batch of rows for the stored user id. isLoadMore chooses between appending after
     * the rows already held and replacing them from offset 0.
     */
    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }
        Call<MyVideoListBean> queryDataCall = RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryVideo("", PAGE, CURR_MAX_PAGE_SIZE, (String) SPUtils.get(mContext, "user_id", ""), "9");
        queryDataCall.enqueue(new Callback<MyVideoListBean>() {
            @Override
            public void onResponse(Call<MyVideoListBean> call, Response<MyVideoListBean> response) {
                if (isLoadMore) {
                    // The loading indicator is closed on every response, successful or not, after
                    // a 2000 ms delay.
                    refreshLayout.finishLoadMore(2000);
                } else {
                    refreshLayout.finishRefresh(2000);
                }
                if (response.body() != null) {
                    if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                        List<MyVideoListBean.VideoListBean> videoList = response.body().getVideoList();
                        // Only a refresh drops the old rows; load-more appends, so the next offset
                        // stays equal to mData.size().
                        if (!isLoadMore) {
                            mData.clear();
                        }
                        mData.addAll(videoList);
                        songInfoList.clear();
                        // A whole-list notify is used because a refresh can change every row and
                        // the row count.
                        mMusicAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success code leaves mData untouched and shows the server's
                        // message.
                        SDToast.showShort(response.body().getReturnMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyVideoListBean> call, Throwable t) {
                // On a network failure only the indicator is closed, and the rows already shown
                // stay.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(2000);
                } else {
                    refreshLayout.finishRefresh(2000);
                }
            }
        });
    }

    /**
     * 获取当前播放列表
     */
    private void getPlayList() {
        // Rebuilds the queue from mData unless it is the one built here from the current rows
        // (songInfoList is emptied whenever mData is reloaded). A click inside this list therefore
        // keeps the existing queue, and with no rows nothing is touched.
        if (mData.size() == 0) return;
        List<SongInfo> playList = MusicManager.get().getPlayList();
        if (playList != null && playList.size() != 0) {
            if (playList.equals(songInfoList)) {
                return;
            }
        }
        // A preference flag recording that this fragment replaced the player queue.
        SPUtils.put(mContext, "CHANGE_PLAY_LIST", true);
        songInfoList.clear();
        // The queue order mirrors mData, which lets the click handlers use a row position as a
        // playback index.
        for (int i = 0; i < mData.size(); i++) {
            SongInfo songInfo = new SongInfo();
            MyVideoListBean.VideoListBean videoListBean = mData.get(i);
            String video_id = videoListBean.getVideo_id();
            String video_path = videoListBean.getVideo_path();
            String video_pic_path = videoListBean.getVideo_pic_path();
            String video_title = videoListBean.getVideo_title();
            int read_num = videoListBean.getRead_num();
            songInfo.setSongId(video_id);
            songInfo.setSongUrl(video_path);
            songInfo.setSongCover(video_pic_path);
            songInfo.setSongName(video_title);
            // This type prefix plus the id forms the CURRENT_MUSIC_ID value that the click handler
            // compares against.
            songInfo.setType("MINE_XIU_YIN");
            // long_time is multiplied by 1000, e.g. 95 becomes 95000.
            songInfo.setDuration(mData.get(i).getLong_time() * 1000);
            songInfo.setArtist(videoListBean.getUser_name());
            // The play count set is one more than the server's read_num, e.g. 41 becomes 42.
            songInfo.setPlayCount(++read_num);
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setAlbumName(videoListBean.getVideo_title());
            songInfo.setAlbumInfo(albumInfo);
            songInfoList.add(songInfo);
        }
        MusicManager.get().setPlayList(songInfoList);
        // Play mode 1 is chosen for a one-item queue and mode 3 for any longer one.
        if (MusicManager.get().getPlayList() != null) {
            if (MusicManager.get().getPlayList().size() == 1) {
                MusicManager.get().setPlayMode(1);
            } else {
                MusicManager.get().setPlayMode(3);
            }
        }

    }

    /**
     * 初始化刷新监听
     */
    private void initRefreshListener() {
        // Sets a short rebound and allows content scrolling after load-more. Pull-down reloads
        // from offset 0 and pull-up appends the next batch.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(true);
            }
        });

    }

    /**
     * Handles taps on a control inside a row, toggling or switching playback without leaving the
     * list.
     */
    private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Set before the repeat check, so even an ignored repeat tap suppresses the next
            // player callback's refresh.
            isClickItem = true;
            if (!isDoubleClick()) {
                //换列表
                getPlayList();
                // Read before controlSelectBackground overwrites it, so it still names the track
                // that was current before this tap.
                String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
                String music_info = "MINE_XIU_YIN" + mData.get(position).getVideo_id();
                if (!TextUtils.isEmpty(currentPlayMusic)) {
                    //上次播放歌曲的id
                    if (currentPlayMusic.equals(music_info)) {
                        // For the same track as before, its pause state decides between resume and
                        // pause. The lookup uses position because the queue was built in row
                        // order.
                        boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(MusicManager.get().getPlayList().get(position));
                        if (currMusicIsPaused) {
                            MusicManager.get().resumeMusic();
                        } else MusicManager.get().pauseMusic();

                    } else {
                        //暂停上一首播放的
                        MusicManager.get().playMusicByIndex(position, true); //这是播放第几条
                    }

                } else {
                    //暂停上一首播放的
                    MusicManager.get().playMusicByIndex(position, true);
                }

                //改变背景色
                controlSelectBackground(position, true);
            }
        }
    }

    /**
     * Handles a tap on the row itself: it prepares the queue, marks the row and opens the detail
     * screen.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            isClickItem = true;

            if (!isDoubleClick()) {
                getPlayList();

                // Read before controlSelectBackground stores this row's id, so playType passes the
                // id that was current before the tap, or an empty string if there was none.
                String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
                String musicInfo = "MINE_XIU_YIN" + mData.get(position).getVideo_id();

                //改变背景色
                controlSelectBackground(position, false);
                Bundle bundle = new Bundle();
                bundle.putString("playType", currentPlayMusic);
                bundle.putString("songId", mData.get(position).getVideo_id());
                bundle.putInt("position", position);
                // The extras carry the row's id and its position, which matches its queue index.
                toActivity(NewMusicDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Stores this row as current and redraws only rows whose highlight changes. E.g. moving from
     * row 2 to row 5 redraws rows 2 and 5, while a first-ever tap on row 5 redraws only row 5.
     */
    private void controlSelectBackground(int position, boolean isChildClick) {
        SPUtils.put(mContext, "CURRENT_MUSIC_ID", "MINE_XIU_YIN" + mData.get(position).getVideo_id());
        if (currentSelectMusic != -1 && currentSelectMusic != position) {
            mMusicAdapter.notifyItemChanged(currentSelectMusic);
            //避免数据刷新导致的背景色变没了
            mMusicAdapter.notifyItemChanged(position);
        } else if (currentSelectMusic == -1) {
            //第一次点击，刷新当前item
            mMusicAdapter.notifyItemChanged(position);
        }

        //点击播放图标，则刷新当前项，到暂停图标
        if (isChildClick && currentSelectMusic == position) {
            // A repeat control tap on the same row redraws it so its play/pause icon follows the
            // toggle; a repeat row-body tap redraws nothing.
            mMusicAdapter.notifyItemChanged(position);
        }

        // Updated last because the checks above compare against the previous selection.
        currentSelectMusic = position;
    }


    /**
     * 歌曲切换回调
     *
     * @param songInfo 歌曲信息
     */
    public void onMusicSwitch(SongInfo songInfo) {
        if (!isClickItem) {//如果是自定义点击事件，则不执行此方法中的刷新界面和缓存等操作
            // The cast requires the host to be MySendAndPraiseActivity. The playing index is
            // adopted as the selection only while its pager shows page 0.
            int currentItem = ((MySendAndPraiseActivity) mContext).getView_pager().getCurrentItem();
            if (currentItem == 0) {
                //记录播放下标
                currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
            }
            // Stored in the same type-plus-id form that the click handlers compare against.
            SPUtils.put(mContext, "CURRENT_MUSIC_ID", songInfo.getType() + songInfo.getSongId());
            //当前播放位置改变
            if (mMusicAdapter != null) mMusicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放器：开始播放歌曲
     */
    public void onPlayerStart() {
        // Redraws only the row at the playing index, and is skipped when the start came from a tap
        // here.
        if (!isClickItem) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mMusicAdapter != null) mMusicAdapter.notifyItemChanged(currPlayingIndex);
        }
        // Cleared on every call, so only the first player event after a tap is skipped.
        isClickItem = false;
    }

    /**
     * 播放器：停止播放歌曲
     */
    public void onPlayerPause() {
        // Same rule as onPlayerStart: redraw the playing row unless a tap here caused the pause.
        if (!isClickItem) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mMusicAdapter != null) mMusicAdapter.notifyItemChanged(currPlayingIndex);
        }
        isClickItem = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 两次点击间隔不超过SPACE_TIME毫秒时视为重复点击
     */
    public boolean isDoubleClick() {
        // Example: taps at 1000 and 1200 ms are 200 ms apart, not above 300, so the second counts
        // as a repeat. lastClickTime starts at 0, so the first tap always passes.
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        // Updated even for rejected taps, so a steady run of taps each under 300 ms apart keeps
        // being rejected.
        lastClickTime = currentTime;
        return isDoubleClick;
    }

}
