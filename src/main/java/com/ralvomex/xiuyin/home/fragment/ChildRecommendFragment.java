/*
 * Shows a home tab with four horizontal sections and a vertical recommended list, all filled from
 * network replies, and turns a row tap into a player-list switch plus a detail-screen launch.
 * getData fills the four sections in one request, while getRecommendData pages the recommended
 * list. Each reply copies beans into a display list, and getPlayList then rebuilds the matching
 * SongInfo list at the same positions. A tap goes through checkIsChangeList, which gives
 * MusicManager that section's list when the player's first song has another type tag, when
 * isChangeList is set, or when the UPDATE_PLAY_LIST flag in SPUtils is set. Taps and player
 * callbacks share currentSelectMusic, isClickItem and the CURRENT_MUSIC_ID entry, which is a type
 * tag joined to a video id.
 */
package com.ralvomex.xiuyin.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseFragment;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.adapter.HomeMusicListAdapter;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.home.adapter.ChildrenAdapter;
import com.ralvomex.xiuyin.home.adapter.FunnyAdapter;
import com.ralvomex.xiuyin.home.adapter.HotSpotAdapter;
import com.ralvomex.xiuyin.home.adapter.SoundAdapter;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.home.bean.NewHomeListBean;
import com.ralvomex.xiuyin.home.view.MyRecyclerView;
import com.ralvomex.xiuyin.home.view.MyScrollView;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.CustomViewPager;
import com.ralvomex.xiuyin.view.menu.ResideMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChildRecommendFragment extends BaseFragment {
    /**
     * The generated view binder assigns these fields. They are null before binding and after
     * unbind, so init, setMyViewPager and setIgnoredView need a bound view.
     */
    @Bind(R.id.scroll_view)
    MyScrollView scroll_view;

    @Bind(R.id.recycler_view_sounding)
    MyRecyclerView recycler_view_sounding;

    @Bind(R.id.recycler_view_hotspot)
    MyRecyclerView recycler_view_hotspot;

    @Bind(R.id.recycler_view_funny)
    MyRecyclerView recycler_view_funny;

    @Bind(R.id.recycler_view_children)
    MyRecyclerView recycler_view_children;

    @Bind(R.id.recycler_view_recommend)
    MyRecyclerView recycler_view_recommend;

    /**
     * Hosts pull-to-refresh and load-more for the whole page. initRefreshListener attaches its
     * listeners.
     */
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private SoundAdapter mSoundAdapter;
    private HotSpotAdapter mHotAdapter;
    private FunnyAdapter mFunnyAdapter;
    private ChildrenAdapter mChildrenAdapter;
    private HomeMusicListAdapter mRecommendAdapter;
    private LinearLayoutManager mSoundLayoutManager;
    private StaggeredGridLayoutManager mHotLayoutManager;
    private LinearLayoutManager mFunnyLayoutManager;
    private LinearLayoutManager mChildrenLayoutManager;
    private LinearLayoutManager mRecommendLayoutManager;
    /**
     * Stays null until setMyViewPager runs, which is why MyScrollListener checks it before use.
     */
    private CustomViewPager view_pager;
    /**
     * Set in onAttach. init and toDetailActivity cast it to MainActivity, so the fragment must be
     * hosted by that activity.
     */
    private Context mContext;
    /**
     * Section indexes passed to MyItemClickListener, getPlayList and checkIsChangeList.
     */
    private static final int YUE_ER = 0;
    private static final int RE_DIAN = 1;
    private static final int GAO_XIAO = 2;
    private static final int ER_TONG = 3;
    private static final int TUI_JIAN = 4;
    /**
     * Player-side lists that setDefaultList and checkIsChangeList pass to
     * MusicManager.setPlayList. getPlayList clears and refills them.
     */
    private List<SongInfo> soundingInfoList = new ArrayList<>();
    private List<SongInfo> hotspotInfoList = new ArrayList<>();
    private List<SongInfo> funnyInfoList = new ArrayList<>();
    private List<SongInfo> childrenInfoList = new ArrayList<>();
    private List<SongInfo> recommendInfoList = new ArrayList<>();
    /**
     * Recommended-list row last marked as selected, or -1 before any selection.
     * controlSelectBackground compares against it to decide which rows to redraw.
     */
    private int currentSelectMusic = -1;
    /**
     * Offset sent to queryVideo: 0 for a fresh load, or the count of rows already loaded for
     * load-more. For example, after two full pages of 20 the next request sends 40, always with
     * page size CURR_MAX_PAGE_SIZE.
     */
    private int PAGE = 0;
    private int CURR_MAX_PAGE_SIZE = 20;
    private boolean isRefresh = false;
    /**
     * Display lists handed to the adapters in init. Replies clear and refill them in place, so
     * each adapter keeps working on the same list object.
     */
    private List<NewHomeListBean.MusicListBean> mSoundList = new ArrayList<>();
    private List<NewHomeListBean.InterestListBean> mHotSpotList = new ArrayList<>();
    private List<NewHomeListBean.FannyListBean> mFunnyList = new ArrayList<>();
    private List<NewHomeListBean.BabyListBean> mChildrenList = new ArrayList<>();
    private List<MyVideoListBean.VideoListBean> mRecommendList = new ArrayList<>();
    /**
     * Set by init and by pull-to-refresh. The next getData reply that carries a music list clears
     * it and calls setDefaultList, so the player is seeded once per load.
     */
    private boolean isInit = false;
    /**
     * Set by pull-to-refresh and by a load-more reply so the next section click replaces the
     * player's list even when its tags match.
     */
    private boolean isChangeList = false;
    /**
     * Taken from MainActivity in init. setIgnoredView registers the horizontal lists with it.
     */
    private ResideMenu leftMenu;
    /**
     * Set by a tap. The next onPlayerStart or onPlayerPause then skips its own redraw and clears
     * the flag. onMusicSwitch reads it but never clears it.
     */
    private boolean isClickItem = false;
    /**
     * Row index of the last item tap. toDetailActivity sends it to the detail screen as position.
     */
    private int mCurrentClickPosition;

    /**
     * Builds a fragment whose arguments carry labelId under the key label_id.
     */
    public static Fragment newInstance(String labelId) {
        Bundle bundle = new Bundle();
        ChildRecommendFragment fragment = new ChildRecommendFragment();
        bundle.putString("label_id",labelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gives all five lists the pager. Only the four horizontal lists also get a MyScrollListener;
     * every call adds another listener to each of them.
     */
    public void setMyViewPager(CustomViewPager viewPager) {
        view_pager = viewPager;
        recycler_view_sounding.setViewPager(viewPager);
        recycler_view_hotspot.setViewPager(viewPager);
        recycler_view_funny.setViewPager(viewPager);
        recycler_view_children.setViewPager(viewPager);
        recycler_view_recommend.setViewPager(viewPager);
        recycler_view_sounding.addOnScrollListener(new MyScrollListener());
        recycler_view_hotspot.addOnScrollListener(new MyScrollListener());
        recycler_view_funny.addOnScrollListener(new MyScrollListener());
        recycler_view_children.addOnScrollListener(new MyScrollListener());
    }


    /**
     * Needs leftMenu, which init fetches from MainActivity just before calling this method.
     */
    public void setIgnoredView() {
        leftMenu.addIgnoredView(recycler_view_sounding);
        leftMenu.addIgnoredView(recycler_view_hotspot);
        leftMenu.addIgnoredView(recycler_view_funny);
        leftMenu.addIgnoredView(recycler_view_children);
    }

    @Override
    protected void init() {
        isInit = true;
        initRefreshListener();
        mSoundAdapter = new SoundAdapter(R.layout.item_new_sounding, mSoundList);
        mSoundLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_sounding.setAdapter(mSoundAdapter);
        recycler_view_sounding.setLayoutManager(mSoundLayoutManager);
        mHotAdapter = new HotSpotAdapter(R.layout.item_hotspot, mHotSpotList);
        // Three horizontal spans, so hotspot items form three rows that scroll sideways.
        // MyScrollListener reads this manager through findLastVisibleItemPositions.
        mHotLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        recycler_view_hotspot.setAdapter(mHotAdapter);
        recycler_view_hotspot.setLayoutManager(mHotLayoutManager);
        mFunnyAdapter = new FunnyAdapter(R.layout.item_sounding, mFunnyList);
        mFunnyLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_funny.setAdapter(mFunnyAdapter);
        recycler_view_funny.setLayoutManager(mFunnyLayoutManager);
        mChildrenAdapter = new ChildrenAdapter(R.layout.item_sounding, mChildrenList);
        mChildrenLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_children.setAdapter(mChildrenAdapter);
        recycler_view_children.setLayoutManager(mChildrenLayoutManager);
        // A change duration of 0 makes the notifyItemChanged calls from selection changes redraw
        // rows without a cross-fade.
        recycler_view_recommend.getItemAnimator().setChangeDuration(0);
        // This manager reports that it cannot scroll vertically, so the recommended list does not
        // scroll by itself inside scroll_view; the outer scroll view does the scrolling.
        mRecommendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view_recommend.setLayoutManager(mRecommendLayoutManager);
        mRecommendAdapter = new HomeMusicListAdapter(R.layout.item_home_music, mRecommendList);
        // Uses the same "888" tag that getPlayList gives recommended songs and that
        // checkIsChangeList and controlSelectBackground use.
        mRecommendAdapter.setLabel_id("888");
        recycler_view_recommend.setAdapter(mRecommendAdapter);
        mSoundAdapter.setOnItemClickListener(new MyItemClickListener(YUE_ER));
        mHotAdapter.setOnItemClickListener(new MyItemClickListener(RE_DIAN));
        mFunnyAdapter.setOnItemClickListener(new MyItemClickListener(GAO_XIAO));
        mChildrenAdapter.setOnItemClickListener(new MyItemClickListener(ER_TONG));
        mRecommendAdapter.setOnItemClickListener(new MyItemClickListener(TUI_JIAN));
        mRecommendAdapter.setOnItemChildClickListener(new MyChildClickListener());
        // Both requests run asynchronously and their replies can arrive in either order. Each
        // reply touches only its own lists.
        getData();
        getRecommendData(false);
        // The cast needs MainActivity as host. The null check only covers a fragment that has no
        // context yet.
        final MainActivity activity = (MainActivity) mContext;
        if (activity != null) {

            activity.setViewPager(this);
            leftMenu = activity.getLeftMenu();
        }
        // Any scroll of the page calls setIsOpen(false) on the activity whenever getIsOpen reports
        // true.
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (activity != null) {
                    if (activity.getIsOpen()) {
                        activity.setIsOpen(false);
                    }
                }
            }
        });
        setIgnoredView();
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.fragment_child_recommend;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        // UPDATE_LIST asks for a reload. It is cleared here, and UPDATE_PLAY_LIST is raised so
        // that the next tap in any section also gives the player the reloaded list.
        super.onResume();
        boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_LIST",false);
        if(is_update){
            SPUtils.put(mContext,"UPDATE_LIST",false);
            SPUtils.put(mContext,"UPDATE_PLAY_LIST",true);
            getData();
            getRecommendData(false);
        }
    }

    /**
     * Requests all four sections with queryTypeVideos(0, 5). On return code "0000" it refills each
     * non-null section and its adapter, and rebuilds the SongInfo lists for the hotspot, funny and
     * children sections. A null section keeps its old rows.
     */
    private void getData() {
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryTypeVideos(0, 5).enqueue(new Callback<NewHomeListBean>() {
            @Override
            public void onResponse(Call<NewHomeListBean> call, Response<NewHomeListBean> response) {
                if (response.body() != null) {
                    if ("0000".equals(response.body().getReturnCode())) {
                        NewHomeListBean body = response.body();
                        List<NewHomeListBean.MusicListBean> musicList = body.getMusicList();
                        List<NewHomeListBean.InterestListBean> interestList = body.getInterestList();
                        List<NewHomeListBean.FannyListBean> fannyList = body.getFannyList();
                        List<NewHomeListBean.BabyListBean> babyList = body.getBabyList();
                        if (musicList != null) {
                            mSoundList.clear();
                            mSoundList.addAll(musicList);
                            mSoundAdapter.notifyDataSetChanged();
                            // Only the first reply after init or pull-to-refresh reaches
                            // setDefaultList. Clearing isInit first stops later replies from
                            // resetting the player.
                            if(isInit){
                                isInit = false;
                                setDefaultList();
                            }
                        }
                        if (interestList != null) {
                            mHotSpotList.clear();
                            mHotSpotList.addAll(interestList);
                            mHotAdapter.notifyDataSetChanged();
                            getPlayList(RE_DIAN);

                        }
                        if (fannyList != null) {
                            mFunnyList.clear();
                            mFunnyList.addAll(fannyList);
                            mFunnyAdapter.notifyDataSetChanged();
                            getPlayList(GAO_XIAO);
                        }
                        if (babyList != null) {
                            mChildrenList.clear();
                            mChildrenList.addAll(babyList);
                            mChildrenAdapter.notifyDataSetChanged();
                            getPlayList(ER_TONG);
                        }
                    } else {
                        // Any other return code shows the server's message as a toast.
                        SDToast.showShort(response.body().getReturnMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<NewHomeListBean> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the music section's SongInfo list and makes it the player's list, so the player has
     * a queue before any tap.
     */
    private void setDefaultList() {
        getPlayList(YUE_ER);
        MusicManager.get().setPlayList(soundingInfoList);
    }

    /**
     * Loads one page of the recommended list. A refresh starts at offset 0 and replaces the rows;
     * load-more starts at the current row count and appends. Both the success and failure
     * callbacks tell the refresh layout to finish after 1000 ms, so the indicator stops either
     * way.
     */
    private void getRecommendData(final boolean isLoadMore) {
        if (isLoadMore) {
            PAGE = mRecommendList.size();
        } else {
            PAGE = 0;
        }
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .queryVideo("", PAGE, CURR_MAX_PAGE_SIZE, "", "9")
                .enqueue(new Callback<MyVideoListBean>() {
                    @Override
                    public void onResponse(Call<MyVideoListBean> call, Response<MyVideoListBean> response) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(1000);
                        } else {
                            refreshLayout.finishRefresh(1000);
                        }
                        if (response.body() != null) {
                            if ("0000".equals(response.body().getReturnCode())) {
                                List<MyVideoListBean.VideoListBean> videoList = response.body().getVideoList();
                                if (!isLoadMore) {
                                    mRecommendList.clear();
                                } else {
                                    // The player may hold the shorter list; the next tap
                                    // replaces it.
                                    isChangeList = true;
                                }
                                // After a load-more, the list holds the old rows followed by the
                                // new ones. For example, 20 rows plus a reply of 20 gives 40 rows.
                                mRecommendList.addAll(videoList);
                                mRecommendAdapter.notifyDataSetChanged();
                                // Rebuilds recommendInfoList from the whole bean list, so player
                                // indexes keep matching adapter rows after an append.
                                getPlayList(TUI_JIAN);
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyVideoListBean> call, Throwable t) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(1000);
                        } else {
                            refreshLayout.finishRefresh(1000);
                        }
                    }
                });
    }

    /**
     * Maps the section index what to its bean list and SongInfo list. An index outside the five
     * constants changes nothing.
     */
    private void getPlayList(int what) {

        // Each case rebuilds one section's SongInfo list in the same order as its bean list, so a
        // row position is also a play index.
        switch (what) {
            case YUE_ER:
                soundingInfoList.clear();
                for (int i = 0; i < mSoundList.size(); i++) {
                    SongInfo songInfo = new SongInfo();
                    NewHomeListBean.MusicListBean videoListBean = mSoundList.get(i);
                    String video_id = videoListBean.getVideo_id();
                    String video_path = videoListBean.getVideo_path();
                    int praise_count = videoListBean.getPraise_count();
                    songInfo.setFavorites(praise_count);
                    int read_num = videoListBean.getRead_num();
                    String video_pic_path = videoListBean.getVideo_pic_path();
                    String video_title = videoListBean.getVideo_title();
                    String user_name = videoListBean.getUser_name();
                    songInfo.setSongCover(video_pic_path);
                    songInfo.setSongName(video_title);
                    songInfo.setArtist(user_name);
                    // The play count stored is one more than the server's read_num; for example,
                    // 41 becomes 42.
                    read_num++;
                    songInfo.setPlayCount(read_num);
                    songInfo.setSongId(video_id);
                    // This tag is what checkIsChangeList compares with the player's first song,
                    // and it forms the prefix of CURRENT_MUSIC_ID entries written by
                    // onMusicSwitch.
                    songInfo.setType("YUE_ER_TYPE");
                    songInfo.setSongUrl(video_path);
                    // long_time is multiplied by 1000; for example, 95 gives 95000.
                    songInfo.setDuration(videoListBean.getLong_time() * 1000);
                    songInfo.setSongHDCover(videoListBean.getVideo_pic_path_max());
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setAlbumName(videoListBean.getLabel_name());
                    songInfo.setAlbumInfo(albumInfo);
                    soundingInfoList.add(songInfo);
                }
                break;
            case RE_DIAN:
                hotspotInfoList.clear();
                for (int i = 0; i < mHotSpotList.size(); i++) {
                    SongInfo songInfo = new SongInfo();
                    NewHomeListBean.InterestListBean videoListBean = mHotSpotList.get(i);
                    String video_id = videoListBean.getVideo_id();
                    String video_path = videoListBean.getVideo_path();
                    int praise_count = videoListBean.getPraise_count();
                    songInfo.setFavorites(praise_count);
                    int read_num = videoListBean.getRead_num();
                    String video_pic_path = videoListBean.getVideo_pic_path();
                    String video_title = videoListBean.getVideo_title();
                    String user_name = videoListBean.getUser_name();
                    songInfo.setSongCover(video_pic_path);
                    songInfo.setSongName(video_title);
                    songInfo.setArtist(user_name);
                    read_num++;
                    songInfo.setPlayCount(read_num);
                    songInfo.setSongHDCover(videoListBean.getVideo_pic_path_max());
                    songInfo.setSongId(video_id);
                    // RE_DIAN songs carry QU_WEN_TYPE, and checkIsChangeList matches RE_DIAN
                    // against this same string.
                    songInfo.setType("QU_WEN_TYPE");
                    songInfo.setSongUrl(video_path);
                    songInfo.setDuration(videoListBean.getLong_time() * 1000);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setAlbumName(videoListBean.getLabel_name());
                    songInfo.setAlbumInfo(albumInfo);
                    hotspotInfoList.add(songInfo);
                }
                break;
            case GAO_XIAO:
                funnyInfoList.clear();
                for (int i = 0; i < mFunnyList.size(); i++) {
                    SongInfo songInfo = new SongInfo();
                    NewHomeListBean.FannyListBean videoListBean = mFunnyList.get(i);
                    String video_id = videoListBean.getVideo_id();
                    String video_path = videoListBean.getVideo_path();
                    int praise_count = videoListBean.getPraise_count();
                    songInfo.setFavorites(praise_count);
                    int read_num = videoListBean.getRead_num();
                    String video_pic_path = videoListBean.getVideo_pic_path();
                    String video_title = videoListBean.getVideo_title();
                    String user_name = videoListBean.getUser_name();
                    songInfo.setSongCover(video_pic_path);
                    songInfo.setSongName(video_title);
                    songInfo.setArtist(user_name);
                    read_num++;
                    songInfo.setPlayCount(read_num);
                    songInfo.setSongHDCover(videoListBean.getVideo_pic_path_max());
                    songInfo.setSongId(video_id);
                    songInfo.setType("GAO_XIAO_TYPE");
                    songInfo.setSongUrl(video_path);
                    songInfo.setDuration(videoListBean.getLong_time() * 1000);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setAlbumName(videoListBean.getLabel_name());
                    songInfo.setAlbumInfo(albumInfo);
                    funnyInfoList.add(songInfo);
                }
                break;
            case ER_TONG:
                childrenInfoList.clear();
                for (int i = 0; i < mChildrenList.size(); i++) {
                    SongInfo songInfo = new SongInfo();
                    NewHomeListBean.BabyListBean videoListBean = mChildrenList.get(i);
                    String video_id = videoListBean.getVideo_id();
                    String video_path = videoListBean.getVideo_path();
                    int praise_count = videoListBean.getPraise_count();
                    songInfo.setFavorites(praise_count);
                    int read_num = videoListBean.getRead_num();
                    String video_pic_path = videoListBean.getVideo_pic_path();
                    String video_title = videoListBean.getVideo_title();
                    String user_name = videoListBean.getUser_name();
                    songInfo.setSongCover(video_pic_path);
                    songInfo.setSongName(video_title);
                    songInfo.setArtist(user_name);
                    read_num++;
                    songInfo.setPlayCount(read_num);
                    songInfo.setSongHDCover(videoListBean.getVideo_pic_path_max());
                    songInfo.setSongId(video_id);
                    songInfo.setType("ER_TONG_TYPE");
                    songInfo.setSongUrl(video_path);
                    songInfo.setDuration(videoListBean.getLong_time() * 1000);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setAlbumName(videoListBean.getLabel_name());
                    songInfo.setAlbumInfo(albumInfo);
                    childrenInfoList.add(songInfo);
                }
                break;
            case TUI_JIAN:
                recommendInfoList.clear();
                for (int i = 0; i < mRecommendList.size(); i++) {
                    SongInfo songInfo = new SongInfo();
                    MyVideoListBean.VideoListBean videoListBean = mRecommendList.get(i);
                    String video_id = videoListBean.getVideo_id();
                    String video_path = videoListBean.getVideo_path();
                    int praise_count = videoListBean.getPraise_count();
                    songInfo.setFavorites(praise_count);
                    int read_num = videoListBean.getRead_num();
                    String video_pic_path = videoListBean.getVideo_pic_path();
                    String video_title = videoListBean.getVideo_title();
                    String user_name = videoListBean.getUser_name();
                    songInfo.setSongCover(video_pic_path);
                    songInfo.setSongHDCover(videoListBean.getVideo_pic_path_max());
                    songInfo.setSongName(video_title);
                    songInfo.setArtist(user_name);
                    read_num++;
                    songInfo.setPlayCount(read_num);
                    songInfo.setSongId(video_id);
                    // Recommended songs carry "888", matching the adapter label set in init and
                    // the prefix written by controlSelectBackground.
                    songInfo.setType("888");
                    songInfo.setSongUrl(video_path);
                    songInfo.setDuration(videoListBean.getLong_time() * 1000);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setAlbumName(videoListBean.getLabel_name());
                    songInfo.setAlbumInfo(albumInfo);
                    recommendInfoList.add(songInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One class serves all five adapters. The section index passed to the constructor tells them
     * apart.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        private int what;

        public MyItemClickListener(int what) {
            this.what = what;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            mCurrentClickPosition = position;
            isClickItem = true;
            String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
            // Runs before the id lookup and the launch, so the player list is already switched. It
            // returns the section's type tag.
            String list_type = checkIsChangeList(what);

            String video_id = "";
            if (what == YUE_ER) {
                video_id = mSoundList.get(position).getVideo_id();

            } else if (what == RE_DIAN) {
                video_id = mHotSpotList.get(position).getVideo_id();
            } else if (what == GAO_XIAO) {
                video_id = mFunnyList.get(position).getVideo_id();
            } else if (what == ER_TONG) {
                video_id = mChildrenList.get(position).getVideo_id();
            } else if (what == TUI_JIAN) {
                video_id = mRecommendList.get(position).getVideo_id();
            }
            // Tag plus id, the same form stored under CURRENT_MUSIC_ID; for example,
            // "ER_TONG_TYPE" followed by the video id.
            String music_info = list_type + video_id;
            switch (what) {
                case YUE_ER:
                case RE_DIAN:
                case GAO_XIAO:
                case ER_TONG:
                    if (!TextUtils.isEmpty(currentPlayMusic)) {
                        if (currentPlayMusic.equals(music_info)) {
                            toDetailActivity(video_id,list_type);
                        } else {
                            toDetailActivity(video_id,list_type);
                        }
                    } else {
                        toDetailActivity(video_id,list_type);
                    }
                    break;

                case TUI_JIAN:
                    if (!TextUtils.isEmpty(currentPlayMusic)) {
                        if (currentPlayMusic.equals(music_info)) {

                        } else {

                        }
                    } else {

                    }
                    // Passing false means a repeat tap on the already-selected row triggers no
                    // redraw.
                    controlSelectBackground(position, false);
                    toDetailActivity(video_id,list_type);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends songId, playType (the section's tag) and position, taken from mCurrentClickPosition.
     * Callers set that field before calling.
     */
    private void toDetailActivity(String video_id,String currentPlayType) {
        Log.e("??????",currentPlayType);
        Bundle bundle = new Bundle();
        bundle.putString("songId", video_id);
        bundle.putString("playType",currentPlayType);
        bundle.putInt("position",mCurrentClickPosition);
        toActivity(NewMusicDetailActivity.class, bundle);
        ((MainActivity)mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    /**
     * For section what, sets the player's list to the section's SongInfo list when the player has
     * no list, its first song carries another tag, or isChangeList is set; isChangeList is then
     * cleared. Because only the first song's tag is compared, a section whose contents changed
     * needs isChangeList or UPDATE_PLAY_LIST to be swapped in. Returns the section's tag: RE_DIAN
     * gives "QU_WEN_TYPE", and an unknown index gives "YUE_ER_TYPE" with no list change.
     */
    private String checkIsChangeList(int what) {
        String music_info = "YUE_ER_TYPE";
        List<SongInfo> playList = MusicManager.get().getPlayList();
        if (what == YUE_ER) {
            if (playList == null || playList.size() == 0 || !"YUE_ER_TYPE".equals(playList.get(0).getType()) || isChangeList) {
                Log.e("??????","设置了悦耳");
                isChangeList = false;
                MusicManager.get().setPlayList(soundingInfoList);
            }
            // onResume raises UPDATE_PLAY_LIST after a reload. The first section tapped afterwards
            // consumes it.
            boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_PLAY_LIST",false);
            if(is_update){
                SPUtils.put(mContext,"UPDATE_PLAY_LIST",false);
                MusicManager.get().setPlayList(soundingInfoList);
            }
            music_info = "YUE_ER_TYPE";
        } else if (what == RE_DIAN) {
            if (playList == null || playList.size() == 0 || !"QU_WEN_TYPE".equals(playList.get(0).getType()) || isChangeList) {
                isChangeList = false;
                Log.e("??????","设置了趣闻");
                MusicManager.get().setPlayList(hotspotInfoList);
            }

            boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_PLAY_LIST",false);
            if(is_update){
                SPUtils.put(mContext,"UPDATE_PLAY_LIST",false);
                MusicManager.get().setPlayList(hotspotInfoList);
            }

            music_info = "QU_WEN_TYPE";
        } else if (what == GAO_XIAO) {
            if (playList == null || playList.size() == 0 || !"GAO_XIAO_TYPE".equals(playList.get(0).getType()) || isChangeList) {
                isChangeList = false;
                Log.e("??????","设置了搞笑");
                MusicManager.get().setPlayList(funnyInfoList);
            }
            boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_PLAY_LIST",false);
            if(is_update){
                SPUtils.put(mContext,"UPDATE_PLAY_LIST",false);
                MusicManager.get().setPlayList(funnyInfoList);
            }

            music_info = "GAO_XIAO_TYPE";
        } else if (what == ER_TONG) {
            if (playList == null || playList.size() == 0 || !"ER_TONG_TYPE".equals(playList.get(0).getType()) || isChangeList) {
                isChangeList = false;
                Log.e("??????","设置了童心");
                MusicManager.get().setPlayList(childrenInfoList);
            }
            boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_PLAY_LIST",false);
            if(is_update){
                SPUtils.put(mContext,"UPDATE_PLAY_LIST",false);
                MusicManager.get().setPlayList(childrenInfoList);
            }

            music_info = "ER_TONG_TYPE";
        } else if (what == TUI_JIAN) {
            if (playList == null || playList.size() == 0 || !"888".equals(playList.get(0).getType()) || isChangeList) {
                isChangeList = false;
                Log.e("??????","设置了推荐");
                MusicManager.get().setPlayList(recommendInfoList);
            }
            boolean is_update = (boolean) SPUtils.get(mContext,"UPDATE_PLAY_LIST",false);
            if(is_update){
                SPUtils.put(mContext,"UPDATE_PLAY_LIST",false);
                MusicManager.get().setPlayList(recommendInfoList);
            }
            music_info = "888";
        }
        setMusicPlayMode();
        return music_info;
    }

    private void setMusicPlayMode() {
    }

    /**
     * Stores "888" plus the row's video id as CURRENT_MUSIC_ID and redraws the rows whose
     * selection changed. On the first selection it redraws only the new row; on a move it redraws
     * the old and new rows; on the same row it redraws only when isChildClick is true. Example:
     * moving from row 2 to row 5 redraws 2 and 5, then currentSelectMusic becomes 5.
     */
    private void controlSelectBackground(int position, boolean isChildClick) {
        SPUtils.put(mContext, "CURRENT_MUSIC_ID", "888" + mRecommendList.get(position).getVideo_id());
        if (currentSelectMusic == -1 || currentSelectMusic == position) {
            if (currentSelectMusic == -1) {
                mRecommendAdapter.notifyItemChanged(position);
            }
        } else {
            mRecommendAdapter.notifyItemChanged(currentSelectMusic);
            mRecommendAdapter.notifyItemChanged(position);
        }
        if (isChildClick) {
            if (currentSelectMusic == position) {
                mRecommendAdapter.notifyItemChanged(position);
            }
        }
        currentSelectMusic = position;
    }


    /**
     * Handles a tap on a child view inside a recommended row. checkIsChangeList(TUI_JIAN) runs
     * first, so playMusicByIndex(position) addresses the same row in the player's list.
     */
    private class MyChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            isClickItem = true;
            checkIsChangeList(TUI_JIAN);
            String currentPlayMusic = (String) SPUtils.get(mContext, "CURRENT_MUSIC_ID", "");
            String music_info = "888" + mRecommendList.get(position).getVideo_id();
            if (!TextUtils.isEmpty(currentPlayMusic)) {
                // A tap on the row already recorded as current toggles between pause and resume.
                // Any other row starts playback at that index.
                if (currentPlayMusic.equals(music_info)) {
                    // Checks the SongInfo at this position in recommendInfoList, which lines up
                    // with the tapped bean row.
                    boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(recommendInfoList.get(position));
                    if (currMusicIsPaused) {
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
            controlSelectBackground(position, true);
        }
    }


    /**
     * Pull-to-refresh reloads every section and sets isInit and isChangeList. The first section
     * goes back into the player, and the next tap in any section swaps in fresh data. Load-more
     * only appends to the recommended list.
     */
    private void initRefreshListener() {
        // setReboundDuration(50) sets the rebound animation to 50 ms.
        refreshLayout.setReboundDuration(50);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isInit = true;//要重新设置播放列表
                isChangeList = true;
                getData();
                getRecommendData(false);
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //更多视频
                getRecommendData(true);
            }
        });
    }

    /**
     * Whenever the scroll state changes and the last item is visible, calls setScanScroll(false)
     * on the pager. For the staggered list, the last visible position is the largest across its
     * spans: spans ending at 7, 8 and 6 give 8.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int lastPosition;
            // Every list given this listener uses either a LinearLayoutManager or the staggered
            // grid, so the else branch can cast. Any other manager type would throw.
            if (layoutManager instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] last = new int[staggeredGridLayoutManager.getSpanCount()];
                int[] lastItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(last);
                lastPosition = findMax(lastItemPositions);
            }
            // With 10 items, this fires once position 9 is visible.
            if (lastPosition == layoutManager.getItemCount() - 1) {
                if (view_pager != null) {
                    view_pager.setScanScroll(false);
                }
            }
        }
    }

    /**
     * Starts from the first element, so the array needs at least one entry. The staggered manager
     * here has 3 spans.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Acts only when no tap is pending. It takes the player's current index as the selected row,
     * stores the song's tag plus id as CURRENT_MUSIC_ID, and redraws the whole recommended list
     * because the previously highlighted row is not tracked here.
     */
    public void onMusicSwitch(SongInfo songInfo) {
        if (!isClickItem) {
            currentSelectMusic = MusicManager.get().getCurrPlayingIndex();
            SPUtils.put(mContext, "CURRENT_MUSIC_ID", songInfo.getType() + songInfo.getSongId());
            if (mRecommendAdapter != null) {
                mRecommendAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Redraws the recommended list unless a tap caused this start. isClickItem is cleared either
     * way, so a tap suppresses only one start or pause event.
     */
    public void onPlayerStart() {
        if (!isClickItem) {
            MusicManager.get().getCurrPlayingIndex();
            if (mRecommendAdapter != null) {
                mRecommendAdapter.notifyDataSetChanged();
            }

        }
        isClickItem = false;
    }

    /**
     * Redraws only the row at the player's current index. That index equals a recommended row
     * position while recommendInfoList is the player's list. isClickItem is cleared either way.
     */
    public void onPlayerPause() {
        if (!isClickItem) {
            int currPlayingIndex = MusicManager.get().getCurrPlayingIndex();
            if (mRecommendAdapter != null) {
                mRecommendAdapter.notifyItemChanged(currPlayingIndex);
            }
        }
        isClickItem = false;
    }
}
