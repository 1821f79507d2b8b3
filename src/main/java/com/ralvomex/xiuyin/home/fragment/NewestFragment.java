/*
 * Shows a paged list of the newest tracks fetched through Retrofit and connects it to the shared
 * MusicManager player. getData fills mData: a refresh clears it first, and load-more appends using
 * the current row count as the offset. Every successful reply sets isChangeList, so the next tap
 * makes getPlayList rebuild the player's SongInfo list from mData. Row taps store the track in the
 * CURRENT_MUSIC_ID preference, repaint highlights through controlSelectBackground and open the
 * detail screen, while play-button taps resume, pause or start playback by row index. The player
 * callbacks at the end repaint rows only when isClickItem shows that the change did not come from
 * a tap here.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.home.adapter.NewestListAdapter;
import com.ralvomex.xiuyin.home.bean.NewestListBean;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 最新
 */

public class NewestFragment extends BaseFragment {

    /**
     * Both bound fields are set by the view binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Player-side copy of mData; index i matches row i only after getPlayList has rebuilt it.
     */
    private List<SongInfo> songInfoList = new ArrayList<>();
    private Context mContext;
    private NewestListAdapter mAdapter;

    /**
     * The adapter is given this same list instance, so changing it and then calling a notify
     * method updates the screen.
     */
    private List<NewestListBean.ListBean> mData = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Highlighted row index, or -1 before any selection; taps set it, and so does onMusicSwitch
     * from the player's index.
     */
    private int currentSelectMusic = -1;
    /**
     * Offset sent to the server: 0 on refresh and mData.size() on load-more, so with 20-row pages
     * the second request starts at 20.
     */
    private int PAGE = 0;//起始位置
    private int CURR_MAX_PAGE_SIZE = 20;//每页条数
    /**
     * Cleared only after getPlayList has pushed a rebuilt list to the player.
     */
    private boolean isChangeList = false;
    /**
     * Not changed in this class; it is only passed to the detail screen under the key "state".
     */
    private int state = 0;

    /**
     * Set by taps before they drive the player, so the callbacks that follow skip their own
     * repaint; onPlayerStart and onPlayerPause clear it.
     */
    private boolean isClickItem = false;//是否是点击了歌曲条目


    private ExecutorService executorKtvService = Executors.newCachedThreadPool();

    public static Fragment newInstance(String labelId) {
        Bundle bundle = new Bundle();
        NewestFragment newestFragment = new NewestFragment();
        bundle.putString("label_id", labelId);
        newestFragment.setArguments(bundle);
        return newestFragment;
    }


    /**
     * Uses the bound views at once, so they must be set before this runs; it wires listeners, the
     * list and the adapter, then loads page one.
     */
    @Override
    protected void init() {
        initRefreshListener();
        // A zero change duration makes notifyItemChanged repaints of highlighted rows show without
        // a fade.
        recycler_view.getItemAnimator().setChangeDuration(0);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);

        mAdapter = new NewestListAdapter(R.layout.item_home_music, mData);


        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MyItemClickListener());
        mAdapter.setOnItemChildClickListener(new MyChildClickListener());

        getData(false);

        // A network change reloads from offset 0, which replaces any rows added by load-more.
        setOnNetWorkChangeListener(new OnNetWorkChangeListener() {
            @Override
            public void onNetWorkChange() {
                getData(false);
            }
        });

        // The scroll listener captures this reference, and the cast requires the host activity to
        // be a MainActivity.
        MainActivity activity = (MainActivity) getActivity();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll sets the activity's open flag back to false whenever it is set.
                if (activity != null && activity.getIsOpen()) {
                    activity.setIsOpen(false);
                }
            }
        });
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_normal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // UPDATE_LIST is consumed here and turned into UPDATE_PLAY_LIST, so the next getPlayList
        // rebuilds the player list from the reloaded rows.
        boolean is_update = (boolean) SPUtils.get(mContext, "UPDATE_LIST", false);
        if (is_update) {
            SPUtils.put(mContext, "UPDATE_LIST", false);
            SPUtils.put(mContext, "UPDATE_PLAY_LIST", true);
            getData(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for SPUtils calls; it stays null until attach, and the player callbacks check for
        // that before writing preferences.
        mContext = context;
    }

    /**
     * 获取数据
     */
    private void getData(boolean isLoadMore) {

        // With 40 rows loaded, load-more asks for offset 40; a refresh always asks for offset 0.
        if (isLoadMore) {
            PAGE = mData.size();
        } else {
            PAGE = 0;
        }

        // The request is asynchronous, and the isLoadMore value captured here later decides how
        // the indicator stops and whether mData is cleared.
        RetrofitManager.getInstance().createReq(HomeAPI.class).queryNewVideoList(PAGE, CURR_MAX_PAGE_SIZE).enqueue(new Callback<NewestListBean>() {
            @Override
            public void onResponse(Call<NewestListBean> call, Response<NewestListBean> response) {
                if (isLoadMore) {
                    // The indicator is stopped with a 2000 ms delay argument on both success and
                    // failure.
                    refreshLayout.finishLoadMore(2000);
                } else {
                    refreshLayout.finishRefresh(2000);

                }
                // A null body leaves mData unchanged, and so does a return code other than "0000",
                // which shows the server message as a toast instead.
                if (response.body() != null) {
                    if ("0000".equals(response.body().getReturnCode())) {
                        List<NewestListBean.ListBean> list = response.body().getList();
                        if (!isLoadMore) {
                            // Rows are cleared only on refresh, so load-more appends after the
                            // existing rows, matching the offset it sent.
                            mData.clear();
                        }
                        // The player and songInfoList may hold the older or shorter list; the
                        // next tap rebuilds them.
                        isChangeList = true;
                        mData.addAll(list);
                        // A full repaint is used because rows may have been replaced as well as
                        // added.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        SDToast.showShort(response.body().getReturnMsg());

                    }

                }

            }

            @Override
            public void onFailure(Call<NewestListBean> call, Throwable t) {
                // On failure only the indicator is stopped, and the rows stay as they were.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(2000);
                } else {
                    refreshLayout.finishRefresh(2000);
                }
            }
        });
    }


    /**
     * Brings the player's list in line with mData before a tap passes a row index to it.
     */
    private void getPlayList() {
        boolean is_update = (boolean) SPUtils.get(mContext, "UPDATE_PLAY_LIST", false);
        List<SongInfo> playList = MusicManager.get().getPlayList();
        // The player list is rebuilt from mData when it is empty, belongs to another list type,
        // UPDATE_PLAY_LIST is set, or a pull-refresh or a reply changed the rows. Otherwise the
        // player keeps its list, and playMusicByIndex relies on its order matching mData.
        if (playList == null || playList.size() == 0 || (!"NEWEST_TYPE".equals(playList.get(0).getType())) || is_update || isChangeList) {
            songInfoList.clear();
            // Builds one SongInfo per row in row order, so player index i is row i; long_time is
            // multiplied by 1000, so 215 becomes a duration of 215000.
            for (int i = 0; i < mData.size(); i++) {
                SongInfo songInfo = new SongInfo();
                NewestListBean.ListBean videoListBean = mData.get(i);
                String video_id = videoListBean.getVideo_id();
                String video_path = videoListBean.getVideo_path();
                String video_pic_path = videoListBean.getVideo_pic_path();
                String video_title = videoListBean.getVideo_title();
                songInfo.setSongId(video_id);
                songInfo.setSongUrl(video_path);
                songInfo.setSongCover(video_pic_path);
                songInfo.setSongName(video_title);
                songInfo.setType("NEWEST_TYPE");
                songInfo.setDuration(mData.get(i).getLong_time() * 1000);
                songInfo.setArtist(videoListBean.getUser_name());
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setAlbumName(videoListBean.getLabel_name());
                songInfo.setAlbumInfo(albumInfo);
                songInfoList.add(songInfo);
            }
            // The flag set in onResume is cleared only once a rebuild has used it.
            if (is_update) {
                SPUtils.put(mContext, "UPDATE_PLAY_LIST", false);
            }
            MusicManager.get().setPlayList(songInfoList);
            isChangeList = false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Set before any player call, so the callbacks that this tap triggers do not repaint
            // over its own highlight.
            isClickItem = true;
            getPlayList();
            String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
            String music_info = "NEWEST_TYPE" + mData.get(position).getVideo_id();
            if (!TextUtils.isEmpty(currentPlayMusic)) {
                if (!currentPlayMusic.equals(music_info)) {
                } else {
                    //如果是点击相同条目 那么不播放
                }
            }
            // Stores the tapped track and repaints the highlights before the detail screen opens
            // with the row's id and index.
            controlSelectBackground(position, false);
            toDetailActivity(mData.get(position).getVideo_id(), position);
        }
    }

    /**
     * 播放/暂停监听
     */
    private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            isClickItem = true;
            // This must run first, because the index-based player calls below assume the player's
            // list follows mData's order.
            getPlayList();
            //切换播放/暂停按钮图片
            String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
            // Stored ids join the type tag to the video id, so video id 42 gives NEWEST_TYPE42,
            // the same form that controlSelectBackground and onMusicSwitch write.
            String music_info = "NEWEST_TYPE" + mData.get(position).getVideo_id();
            if (!TextUtils.isEmpty(currentPlayMusic)) {
                if (currentPlayMusic.equals(music_info)) {
                    // Pauses or resumes in place when the tapped row is the current track; any
                    // other row starts playback at its own index.
                    boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(songInfoList.get(position));
                    //如果是点击相同条目,并且是暂停按钮,那么直接恢复播放
                    if (currMusicIsPaused) {
                        MusicManager.get().resumeMusic();
                    } else {
                        //如果是暂停按钮,那么直接暂停
                        MusicManager.get().pauseMusic();
                    }
                } else {
                    //如果与之前播放的音乐id不同
                    MusicManager.get().playMusicByIndex(position, true);
                }
            } else {
                //如果ID为空 那么直接播放
                MusicManager.get().playMusicByIndex(position, true);
            }
            // The row is marked current even when the tap only paused it.
            controlSelectBackground(position, true);
        }
    }

    /**
     * Bundle keys are state, songId, position and playType, where playType is the same NEWEST_TYPE
     * tag that getPlayList stamps on each SongInfo.
     */
    private void toDetailActivity(String video_id, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putString("songId", video_id);
        bundle.putInt("position", position);
        bundle.putString("playType", "NEWEST_TYPE");
        toActivity(NewMusicDetailActivity.class, bundle);
    }

    /**
     * 控制播放的时候背景切换
     *
     * @param position
     * @param isChildClick 是否是播放按钮点击
     */
    private void controlSelectBackground(int position, boolean isChildClick) {
        //保存之前播放的音乐ID
        SPUtils.put(mContext, "CURRENT_MUSIC_ID", "NEWEST_TYPE" + mData.get(position).getVideo_id());
        //如果被选中的条目不是-1并且不等于此次选择条目
        if (currentSelectMusic != -1 && currentSelectMusic != position) {
            // Moving from row 3 to row 5 repaints both rows so the old highlight clears, while a
            // row tap on the row already selected repaints nothing.
            mAdapter.notifyItemChanged(currentSelectMusic);
            //更新当前的条目
            mAdapter.notifyItemChanged(position);
        }
        //如果被选中的条目为-1
        else if (currentSelectMusic == -1) {
            mAdapter.notifyItemChanged(position);
        }
        //如果是同一条目,但是此次点击的是播放或暂停按钮,那么直接将选中的条目更新一下
        if (isChildClick && currentSelectMusic == position) {
            // The branches above skip a repeat of the same row, so a play-button tap needs this
            // repaint for its icon to change.
            mAdapter.notifyItemChanged(position);
        }
        //将位置保存下来
        currentSelectMusic = position;
    }

    private void initRefreshListener() {
        // The rebound is kept short and content may scroll once loading ends; refresh reloads page
        // one and load-more appends.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-refresh makes the next click rebuild the player list; every reply sets the
                // same flag.
                isChangeList = true;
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
     * 切换歌曲信息
     */
    public void onMusicSwitch(SongInfo songInfo) {
        // Acts only on switches the player made by itself, and only while attached: it takes the
        // player's index as the highlighted row and stores the track id in type-plus-id form.
        if (!isClickItem && mContext != null) {
            currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
            SPUtils.put(mContext, "CURRENT_MUSIC_ID", songInfo.getType() + songInfo.getSongId());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    public void onPlayerStart() {
        if (!isClickItem && mContext != null) {
            MusicManager.get().getCurrPlayingIndex();
            if (mAdapter != null) {
                // Repaints every row; the flag is reset afterwards whether or not the repaint ran,
                // so only the first start after a tap is skipped.
                mAdapter.notifyDataSetChanged();
            }
        }
        isClickItem = false;
    }

    public void onPlayerPause() {
        if (!isClickItem && mContext != null) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mAdapter != null) {
                // On pause only the player's current row is repainted.
                mAdapter.notifyItemChanged(currPlayingIndex);
            }
        }
        isClickItem = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
