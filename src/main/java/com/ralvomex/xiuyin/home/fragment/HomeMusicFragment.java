/*
 * Shows a paged list of items for one label and keeps a parallel SongInfo play list for
 * MusicManager. getData fetches a batch through Retrofit, replaces or extends mData, and rebuilds
 * songInfoList so that its indices match the adapter positions. On a tap, checkIsChangeList first
 * gives that list to the player when needed, and then playback starts by position. The selection
 * is tracked in two places: currentSelectMusic and the CURRENT_MUSIC_ID preference, stored as
 * label_id plus video id. isClickItem stops the player callbacks from redrawing rows that the tap
 * has already refreshed.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.adapter.HomeMusicListAdapter;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.MusicDetailActivity;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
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

public class HomeMusicFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private Context mContext;
    private RecyclerView.LayoutManager mMusicLayoutManager;
    /**
     * Holds a player copy of mData, rebuilt from scratch after each successful fetch, so index i
     * is always adapter position i.
     */
    private List<SongInfo> songInfoList = new ArrayList<>();
    /**
     * Sent as the second query argument. It is 0 for a refresh and mData.size() for load more, so
     * after one full 30-item batch the next request starts at 30.
     */
    private int PAGE = 0;
    private int CURR_MAX_PAGE_SIZE = 30;
    private List<MyVideoListBean.VideoListBean> mData = new ArrayList<>();
    private HomeMusicListAdapter mHomeMusicListAdapter;
    private String label_id;
    private MusicStateReceiver mMusicStateReceiver;
    /**
     * Holds the adapter position last highlighted by a tap or a track switch. It stays -1 until
     * the first one, which lets controlSelectBackground refresh only the new row.
     */
    private int currentSelectMusic = -1;
    /**
     * Set at the start of each tap and cleared by the next onPlayerStart or onPlayerPause, or
     * directly when a tap opens the detail screen. Player callbacks caused by that tap therefore
     * skip their own refresh.
     */
    private boolean isClickItem = false;

    /**
     * The label id is passed in the arguments bundle, and init reads it back from there.
     */
    public static Fragment newInstance(String label_id) {
        Bundle bundle = new Bundle();
        HomeMusicFragment homeMusicFragment = new HomeMusicFragment();
        bundle.putString("label_id", label_id);
        homeMusicFragment.setArguments(bundle);
        return homeMusicFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // With a change duration of zero, the notifyItemChanged calls used for highlighting redraw
        // rows without a change animation.
        recycler_view.getItemAnimator().setChangeDuration(0);
        initRefreshListener();
        // Must be read before the adapter and the first getData call use label_id.
        label_id = getArguments().getString("label_id");
        mMusicLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(mMusicLayoutManager);
        mHomeMusicListAdapter = new HomeMusicListAdapter(R.layout.item_home_music,mData);
        mHomeMusicListAdapter.setLabel_id(label_id);
        recycler_view.setAdapter(mHomeMusicListAdapter);
        mHomeMusicListAdapter.setOnItemClickListener(new MyItemClickListener());
        mHomeMusicListAdapter.setOnItemChildClickListener(new MyChildClickListener());
        getData(false);

    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set UPDATE_LIST flag is used up here. It also marks the player list as stale so the
        // next tap reloads it, and then the list is fetched again from offset 0.
        boolean is_update = (boolean) SPUtils.get(getActivity(), "UPDATE_LIST", false);
        if(is_update) {
            SPUtils.put(getActivity(), "UPDATE_LIST", false);
            SPUtils.put(getActivity(), "UPDATE_PLAY_LIST", true);
            getData(false);
        }
    }


    private void getData(boolean isLoadMore) {
        if(isLoadMore) {
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }
        // Arguments are the label, the offset, the batch size and two fixed values.
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryVideo(label_id,
                PAGE,
                CURR_MAX_PAGE_SIZE,
                "",
                "9")
                .enqueue(new Callback<MyVideoListBean>() {
            @Override
            public void onResponse(Call<MyVideoListBean> call, Response<MyVideoListBean> response) {
                // On a null body or on a transport failure, nothing changes and no message is
                // shown.
                if (response.body() != null) {
                    // Only return code "0000" updates the list. Any other code shows the server's
                    // return message as a short toast.
                    if ("0000".equals(response.body().getReturnCode())) {
                        List<MyVideoListBean.VideoListBean> videoList = response.body().getVideoList();
                        // A refresh replaces the list and load more appends to it, so the next
                        // offset equals the number of items held.
                        if(!isLoadMore) {
                            mData.clear();
                        }
                        // The player may hold the older or shorter list; the next tap hands it
                        // this one.
                        SPUtils.put(mContext, "UPDATE_PLAY_LIST", true);
                        mData.addAll(videoList);
                        mHomeMusicListAdapter.notifyDataSetChanged();
                        // Rebuilding here, after mData changes, keeps songInfoList aligned index
                        // for index with the rows that the tap handlers use.
                        getPlayList();
                    } else {
                        SDToast.showShort(response.body().getReturnMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyVideoListBean> call, Throwable t) {}
        });

    }

    /**
     * Converts every item in mData, not just the latest batch, so playMusicByIndex(position)
     * matches the tapped row.
     */
    private void getPlayList() {
        songInfoList.clear();
        for (int i = 0; i < mData.size(); i++) {
            SongInfo songInfo = new SongInfo();
            MyVideoListBean.VideoListBean videoListBean = mData.get(i);
            String video_id = videoListBean.getVideo_id();
            String video_path = videoListBean.getVideo_path();
            int read_num = videoListBean.getRead_num();
            String video_pic_path = videoListBean.getVideo_pic_path();
            String video_title = videoListBean.getVideo_title();
            String user_name = videoListBean.getUser_name();
            songInfo.setSongCover(video_pic_path);
            songInfo.setSongName(video_title);
            songInfo.setArtist(user_name);
            // The play count is the server's read count plus one, for example 41 for a read_num of
            // 40.
            read_num ++;
            songInfo.setPlayCount(read_num);
            songInfo.setSongId(video_id);
            // The type carries label_id. checkIsChangeList compares it with the current label to
            // tell whether the player holds this fragment's list.
            songInfo.setType(label_id);
            songInfo.setSongUrl(video_path);
            // Scaled by 1000 for the player, so a long_time of 245 becomes 245000.
            songInfo.setDuration(mData.get(i).getLong_time() * 1000);
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setAlbumName(videoListBean.getLabel_name());
            songInfo.setAlbumInfo(albumInfo);
            songInfoList.add(songInfo);
        }

    }

    @Override
    public void onClick(View v) {}



    /**
     * Handles a row tap: it starts the tapped item, or opens MusicDetailActivity if that item is
     * already the current one.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            isClickItem = true;
            checkIsChangeList();
            String currentPlayMusic = (String) SPUtils.get(getActivity(), "CURRENT_MUSIC_ID","");
            // Built the same way as the stored id, so the same video under another label does not
            // count as current.
            String music_info = label_id + mData.get(position).getVideo_id();
            // Only becomes 2 when the tapped row is already current, and any non-zero value opens
            // the detail screen.
            int state = 0;
            if(!TextUtils.isEmpty(currentPlayMusic)) {
                if(currentPlayMusic.equals(music_info)) {
                    state = 2;
                } else {
                    MusicManager.get().playMusicByIndex(position, true);
                }
            } else {
                MusicManager.get().playMusicByIndex(position, true);
            }
            controlSelectBackground(position, false);
            if(state != 0) {
                // Cleared here because no playback call was made, so no player callback would
                // reset it.
                isClickItem = false;
                Bundle bundle = new Bundle();
                bundle.putString("songId",mData.get(position).getVideo_id());
                toActivity(MusicDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Handles a tap on a child view of a row: it toggles pause or resume for the current item, or
     * starts a different one.
     */
    private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            isClickItem = true;
            checkIsChangeList();
            String currentPlayMusic = (String) SPUtils.get(getActivity(), "CURRENT_MUSIC_ID","");
            String music_info = label_id + mData.get(position).getVideo_id();
            if(!TextUtils.isEmpty(currentPlayMusic)) {
                if(currentPlayMusic.equals(music_info)) {
                    // Checks the pause state on this row's SongInfo, so songInfoList must hold an
                    // entry at this position.
                    boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(songInfoList.get(position));
                    if(currMusicIsPaused) {
                        MusicManager.get().resumeMusic();
                    } else {
                        MusicManager.get().pauseMusic();
                    }
                } else {
                    MusicManager.get().playMusicByIndex(position, true);
                }
            } else {
                MusicManager.get().playMusicByIndex(position, true);
            }
            // Passing true makes a repeat tap on the selected row still redraw that row.
            controlSelectBackground(position, true);
        }
    }


    /**
     * Gives songInfoList to the player in three cases: the player's list is empty, the player's
     * first song's type is a different label, or UPDATE_PLAY_LIST is set. It then sets the play
     * mode from the size of the resulting list. Must run before any playMusicByIndex call.
     */
    private void checkIsChangeList() {
        List<SongInfo> playList = MusicManager.get().getPlayList();
        if(playList == null || playList.size() == 0) {
            MusicManager.get().setPlayList(songInfoList);
        } else {
            // Checks only the first entry, because every SongInfo built here carries the same
            // label_id as its type.
            SongInfo songInfo = playList.get(0);
            String type = songInfo.getType();
            if(!type.equals(label_id)) {
                MusicManager.get().setPlayList(songInfoList);
            }
        }
        // The flag is used up here, so later taps reuse the player's list until the next fetch
        // sets it again.
        boolean is_update = (boolean) SPUtils.get(getActivity(), "UPDATE_PLAY_LIST", false);
        if(is_update) {
            SPUtils.put(getActivity(), "UPDATE_PLAY_LIST", false);
            MusicManager.get().setPlayList(songInfoList);
        }
        setMusicPlayMode();
    }

    /**
     * 设置播放模式：列表只有一首时用模式1，否则用模式3
     */
    private void setMusicPlayMode() {
        // If the play list is null, the play mode is left unchanged.
        if(MusicManager.get().getPlayList() != null) {
            if(MusicManager.get().getPlayList().size() == 1) {
                MusicManager.get().setPlayMode(1);
            } else {
                MusicManager.get().setPlayMode(3);
            }
        }
    }

    /**
     * 控制当前选中的背景
     * @param position 当前位置
     * @param isChildClick 是否是点击子View
     */
    private void controlSelectBackground(int position, boolean isChildClick) {
        // The new current id is stored before the rows are notified.
        SPUtils.put(getActivity(), "CURRENT_MUSIC_ID", label_id + mData.get(position).getVideo_id());
        // Moving the selection from row 2 to row 5 refreshes both rows. The first selection
        // refreshes only the new row. Tapping the already selected row refreshes nothing for a row
        // tap, but refreshes that row for a child tap.
        if (currentSelectMusic != -1 && currentSelectMusic != position) {
            mHomeMusicListAdapter.notifyItemChanged(currentSelectMusic);
            mHomeMusicListAdapter.notifyItemChanged(position);
        } else if (currentSelectMusic == -1) {
            mHomeMusicListAdapter.notifyItemChanged(position);
        }
        if (isChildClick && currentSelectMusic == position) {
            mHomeMusicListAdapter.notifyItemChanged(position);
        }
        currentSelectMusic = position;
    }

    /**
     * The receiver is registered on the host activity here and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mMusicStateReceiver = new MusicStateReceiver();
        IntentFilter filter = new IntentFilter();
        getActivity().registerReceiver(mMusicStateReceiver, filter);
    }
    private class MusicStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,  Intent intent) {
            if(intent.getAction().equals("PAUSE_OR_PLAY_MUSIC")) {

            }
        }
    }

    /**
     * Handles a new song. When no tap is in progress, it takes the player's index as the
     * selection, stores that song's type plus id as the current id, and redraws every row.
     */
    public void onMusicSwitch(SongInfo songInfo) {
        if(!isClickItem) {
            currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
            SPUtils.put(getActivity(), "CURRENT_MUSIC_ID", songInfo.getType() + songInfo.getSongId());
            if (mHomeMusicListAdapter != null) {
                mHomeMusicListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After a tap, the rows were already refreshed by the tap handler, so only the flag is reset.
     * Otherwise the playing row is redrawn.
     */
    public void onPlayerStart() {
        if(!isClickItem) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mHomeMusicListAdapter != null) {
                mHomeMusicListAdapter.notifyItemChanged(currPlayingIndex);
            }
        }
        // Always reset, which ends the window opened by the click listeners.
        isClickItem = false;
    }

    public void onPlayerPause() {
        if(!isClickItem) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mHomeMusicListAdapter != null) {
                mHomeMusicListAdapter.notifyItemChanged(currPlayingIndex);
            }
        }
        isClickItem = false;
    }


    private void initRefreshListener() {
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否该变内嵌view可以滚动
        refreshLayout.setEnableNestedScroll(true);//是否开启库NestedScrollView嵌套
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(false);
                refreshLayout.finishRefresh(1000);
            }
        });
        //加载数据
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null) {
            getActivity().unregisterReceiver(mMusicStateReceiver);
        }
    }

    /**
     * Switches to another label and fetches again from offset 0. mHomeMusicListAdapter must
     * already exist, so this only works after init.
     */
    public void refreshData(String label_id) {
        this.label_id = label_id;
        mHomeMusicListAdapter.setLabel_id(label_id);
        getData(false);
    }
}
