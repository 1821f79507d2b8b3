/*
 * Shows the user's liked audio items in a pull-to-refresh list and drives the shared MusicManager
 * player from it. getData fills mData page by page through a Retrofit call and redraws the
 * adapter. A tap first runs getPlayList, which turns mData into SongInfo entries and installs them
 * as the player's list, so adapter positions line up with play-list indices. The selected row is
 * tracked both in currentSelectMusic and in the stored CURRENT_MUSIC_ID key. The onMusicSwitch and
 * onPlayer callbacks, called from outside, redraw rows only when the change did not come from a
 * tap here.
 */
package com.ralvomex.xiuyin.mine.fragment;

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
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.mine.MySendAndPraiseActivity;
import com.ralvomex.xiuyin.mine.adapter.MinePraiseAdapter;
import com.ralvomex.xiuyin.mine.bean.MyPraiseBean;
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

/**
 * 我的喜欢
 */
public class MinePraiseFragment extends BaseFragment {
  private Context mContext;
  @Bind(R.id.recycler_view)
  RecyclerView recycler_view;
  @Bind(R.id.refreshLayout)
  RefreshLayout refreshLayout;
  /**
   * Offset sent to the server: 0 on refresh, otherwise the count of rows already held, so it
   * counts rows rather than pages.
   */
  private int PAGE = 0;
  private int CURR_MAX_PAGE_SIZE = 20;
  /**
   * Backing list handed to the adapter; each change to it is followed by a notify call.
   */
  private List<MyPraiseBean.PraiseListBean> mData = new ArrayList<>();
  private MinePraiseAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  /**
   * Play list last built from mData; emptied on each load so getPlayList knows to rebuild it.
   */
  private List<SongInfo> songInfoList = new ArrayList<>();
  /**
   * Row drawn as selected, or -1 before any selection.
   */
  private int currentSelectMusic = -1;
  /**
   * Set by a tap and cleared by the next onPlayerStart or onPlayerPause, so player callbacks
   * caused by that tap skip their own redraws.
   */
  private boolean isClickItem = false;
  private final int SPACE_TIME = 300;   //双击间隔时间
  /**
   * Time of the latest tap of either kind, updated even when the tap is rejected.
   */
  private long lastClickTime = 0;       //最后一次点击事件

  public static Fragment newInstance() {
    Bundle bundle = new Bundle();
    MinePraiseFragment fragment = new MinePraiseFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int getContentLayOut() {
    return R.layout.fragment_normal;
  }

  @Override protected void init() {
    initRefreshListener();
    // With no change animation, the per-row notifyItemChanged calls redraw a row without a fade.
    recycler_view.getItemAnimator().setChangeDuration(0);
    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    // The adapter is given mData, which getData edits in place before calling
    // notifyDataSetChanged.
    mAdapter = new MinePraiseAdapter(R.layout.item_home_music, mData);
    recycler_view.setLayoutManager(mLayoutManager);
    recycler_view.setAdapter(mAdapter);
    mAdapter.setOnItemChildClickListener(new MyChildClickListener());
    mAdapter.setOnItemClickListener(new MyItemClickListener());
    getData(false);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  private void getData(final boolean isLoadMore) {
    if (isLoadMore) {
      // Worked example: with 20 rows loaded, the next request asks for offset 20 and up to 20 more
      // rows.
      PAGE = mData.size();
    } else {
      PAGE = 0;
    }
    RetrofitManager.getInstance()
        .createReq(HomeAPI.class)
        .queryMyPraise((String) SPUtils.get(mContext, "user_id", ""), "", PAGE,
            CURR_MAX_PAGE_SIZE)
        .enqueue(new Callback<MyPraiseBean>() {
          @Override public void onResponse(Call<MyPraiseBean> call, Response<MyPraiseBean> response) {
            if (isLoadMore) {
              // Both branches end the matching spinner after a 1000 ms delay, on success and on
              // failure alike, before the body is read.
              refreshLayout.finishLoadMore(1000);
            } else {
              refreshLayout.finishRefresh(1000);
            }
            // A null body leaves the list untouched; a non-success code only shows the server's
            // message.
            if (response.body() != null) {
              if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                List<MyPraiseBean.PraiseListBean> praiseList = response.body().getPraiseList();
                if (!isLoadMore) {
                  mData.clear();
                }
                mData.addAll(praiseList);
                // Clearing the cached play list makes the next tap rebuild it from the new rows.
                songInfoList.clear();
                mAdapter.notifyDataSetChanged();
              } else {
                SDToast.showShort(response.body().getReturnMsg());
              }
            }
          }

          @Override public void onFailure(Call<MyPraiseBean> call, Throwable t) {
            if (isLoadMore) {
              refreshLayout.finishLoadMore(1000);
            } else {
              refreshLayout.finishRefresh(1000);
            }
          }
        });
  }

  private void getPlayList() {
    // Nothing to play from an empty list.
    if (mData.size() == 0)
      return;
    /*播放列表*/
    List<SongInfo> playList = MusicManager.get().getPlayList();
    // The play list is rebuilt unless it is the one built here from the current rows
    // (songInfoList is emptied whenever mData is reloaded).
    if (playList != null &&
        playList.size() != 0 &&
        playList.equals(songInfoList)) {
      return;
    } else {
      // Builds one SongInfo per row in mData order, so index i in the player matches adapter
      // position i.
      songInfoList.clear();
      for (int i = 0; i < mData.size(); i++) {
        SongInfo songInfo = new SongInfo();
        MyPraiseBean.PraiseListBean praiseListBean = mData.get(i);
        String video_id = praiseListBean.getVideo_id();
        String video_path = praiseListBean.getVideo_path();
        String video_pic_path = praiseListBean.getVideo_pic_path();
        String video_title = praiseListBean.getVideo_title();
        int read_num = praiseListBean.getRead_num();
        songInfo.setSongId(video_id);
        songInfo.setSongUrl(video_path);
        songInfo.setSongCover(video_pic_path);
        songInfo.setSongName(video_title);
        songInfo.setType("MINE_PRAISE");
        // long_time is scaled by 1000, e.g. 90 becomes 90000.
        songInfo.setDuration(mData.get(i).getLong_time() * 1000);
        // Rows with an empty user name get a fixed fallback artist name.
        songInfo.setArtist(
            TextUtils.isEmpty(praiseListBean.getUser_name()) ? "逗声" : praiseListBean.getUser_name());
        // The stored count is one above the server's, e.g. read_num 5 gives 6.
        int playCount = ++read_num;
        songInfo.setPlayCount(playCount);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setAlbumName(praiseListBean.getLabel_name());
        songInfo.setAlbumInfo(albumInfo);
        songInfoList.add(songInfo);
      }
      MusicManager.get().setPlayList(songInfoList);
      // A single-entry list gets play mode 1 and a longer one mode 3.
      if (MusicManager.get().getPlayList() != null) {
        if (MusicManager.get().getPlayList().size() == 1) {
          MusicManager.get().setPlayMode(1);
        } else {
          MusicManager.get().setPlayMode(3);
        }
      }
    }
  }

  @Override public void onClick(View v) {

  }

  //item监听
  private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // isClickItem is set even when the tap is then rejected as too quick.
      isClickItem = true;
      if (!isDoubleClick()) {
        getPlayList();
        // Read before controlSelectBackground overwrites the key, so playType carries the
        // previously selected item, or empty.
        String currentPlayMusic =
            (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
        String musicInfo = "MINE_PRAISE" + mData.get(position).getVideo_id();
        controlSelectBackground(position, false);
        Bundle bundle = new Bundle();
        bundle.putString("songId", mData.get(position).getVideo_id());
        bundle.putString("playType", currentPlayMusic);
        bundle.putInt("position", position);
        toActivity(NewMusicDetailActivity.class, bundle);
      }
    }
  }

  /**
   * 更新item选中状态
   */
  private void controlSelectBackground(int position, boolean isChildClick) {
    // Stores the row's key as MINE_PRAISE plus its video id, then redraws only rows whose look
    // changes. Worked cases: a first selection (-1) redraws that row; moving from row 2 to row 5
    // redraws both; a play-button tap on the already selected row redraws it, while a row tap on
    // it redraws nothing.
    SPUtils.put(mContext, "CURRENT_MUSIC_ID",
        "MINE_PRAISE" + mData.get(position).getVideo_id());
    if (currentSelectMusic != -1 && currentSelectMusic != position) {
      mAdapter.notifyItemChanged(currentSelectMusic);
      mAdapter.notifyItemChanged(position);
    } else if (currentSelectMusic == -1) {
      mAdapter.notifyItemChanged(position);
    }
    if (isChildClick && currentSelectMusic == position) {
      mAdapter.notifyItemChanged(position);
    }
    currentSelectMusic = position;
  }

  //播放按钮监听
  private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The stored key decides whether the tapped row is already the current item: the same item
     * resumes if paused or else pauses, while a different item or an empty key starts that index
     * in the list just built by getPlayList.
     */
    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      isClickItem = true;
      if (!isDoubleClick()) {
        getPlayList();
        String currentPlayMusic =
            (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
        String music_info = "MINE_PRAISE" + mData.get(position).getVideo_id();
        if (!TextUtils.isEmpty(currentPlayMusic)) {
          if (currentPlayMusic.equals(music_info)) {//是否是当前播放的音乐
            // Looks the song up by adapter position in the player's list, which matches only while
            // that list is the one built from mData.
            boolean currMusicIsPaused =
                MusicManager.isCurrMusicIsPaused(MusicManager.get().getPlayList().get(position));
            if (currMusicIsPaused) {
              MusicManager.get().resumeMusic();
            } else {
              MusicManager.get().pauseMusic();
            }
          } else {
            MusicManager.get().playMusicByIndex(position, true);//参数为在播放列表中的索引和是否立即播放
          }
        } else {
          MusicManager.get().playMusicByIndex(position, true);
        }
        controlSelectBackground(position, true);
      }
    }
  }

  /*切换歌曲监听*/
  public void onMusicSwitch(SongInfo songInfo) {
    // Skips work right after a local tap, since the tap already redrew the rows.
    if (!isClickItem) {
      // mContext must be the MySendAndPraiseActivity host; the selected index follows the player
      // only while page 1 of its pager is shown.
      if (((MySendAndPraiseActivity) mContext).getView_pager().getCurrentItem() == 1) {
        currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
      }
      // The key uses the song's own type, so a song from another list stores a key that matches no
      // row here.
      SPUtils.put(mContext, "CURRENT_MUSIC_ID",
          songInfo.getType() + songInfo.getSongId());
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  /*开始播放音乐*/
  public void onPlayerStart() {
    if (!isClickItem) {
      // The playing song's index is used directly as an adapter position.
      int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
      if (mAdapter != null) {
        mAdapter.notifyItemChanged(currPlayingIndex);
      }
    }
    // Clearing here ends the window opened by a tap, so later player events redraw again.
    isClickItem = false;
  }

  /*暂停播放音乐监听*/
  public void onPlayerPause() {
    if (!isClickItem) {
      // Same redraw as onPlayerStart, for a pause that did not come from a tap here.
      int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
      if (mAdapter != null) {
        mAdapter.notifyItemChanged(currPlayingIndex);
      }
    }
    isClickItem = false;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  private void initRefreshListener() {
    // Short rebound, and the list may scroll as soon as a load-more finishes.
    refreshLayout.setReboundDuration(50);
    refreshLayout.setEnableScrollContentWhenLoaded(true);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        getData(false);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshlayout) {
        getData(true);
      }
    });
  }

  //防止快速点击事件
  public boolean isDoubleClick() {
    boolean flag;
    long currentTime = System.currentTimeMillis();     //当前时间
    // Worked example: with the last tap at 1000 ms, a tap at 1200 gives 200, not above 300, so it
    // counts as a double click; a tap at 1400 gives 400 and passes. The first tap compares with 0
    // and passes.
    flag = currentTime - lastClickTime > SPACE_TIME ? false : true;
    lastClickTime = currentTime;       //把当前点击事件作为最后一次点击事件
    return flag;
  }
}
