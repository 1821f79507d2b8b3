/*
 * Shows a pager of clips with one page per entry of MusicManager's play list. A single
 * IjkVideoView plays the selected page's video while MusicManager plays the same index as audio.
 * mData and mViews are built in play-list order, so a page index, a play-list index and
 * mCurrentPosition all name the same entry. Settling on a new page moves the one player into that
 * page's container (startPlay) and loads the clip's details (getData); the response fills the
 * overlay views that initBringToFront bound. Video and audio start events pass through
 * playDouSheng, so both streams resume together once both have started.
 */
package com.ralvomex.xiuyin.home;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.BarHide;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.DouYinController;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.dialog.BottomDialog;
import com.ralvomex.xiuyin.home.adapter.DouYinAdapter;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.home.bean.MusicDetailBean;
import com.ralvomex.xiuyin.home.bean.VideoDetailBean;
import com.ralvomex.xiuyin.makeramen.RoundedImageView;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.ralvomex.xiuyin.view.MarkedImageView;
import com.ralvomex.xiuyin.view.loading.LVCircularCD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMusicDetailActivity extends BaseActivity {
    @Bind(R.id.lv_loading) LVCircularCD lv_loading;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.iv_back) ImageView iv_back;
    private ImageView iv_detail_head;
    private TextView tv_attention;

    private MarkedImageView iv_zan;
    private MarkedImageView iv_ping_lun;
    private TextView tv_author_name;
    private TextView tv_video_title;

    private LinearLayout ll_zan;
    private LinearLayout ll_download;
    private LinearLayout ll_share;
    private LinearLayout ll_discuss;

    /**
     * Parallel to mData: mViews.get(i) is the inflated page for mData.get(i), and both follow the
     * play list's order, which is why a page index can be handed straight to playMusicByIndex.
     */
    private List<View> mViews = new ArrayList<>();
    private List<VideoDetailBean> mData = new ArrayList<>();

    private DouYinAdapter mDouYinAdapter;
    /**
     * Index of the selected page, set in onPageSelected, onNewIntent and checkIsExit; startPlay,
     * initInfo and the stop bookkeeping all read mData and mViews at this index.
     */
    private int mCurrentPosition = 0;
    /**
     * Index whose clip startPlay last started; the scroll listener compares it with
     * mCurrentPosition to decide whether a settled page needs a restart.
     */
    private int mPlayingPosition = 0;
    private IjkVideoView mIjkVideoView;
    private DouYinController mDouYinController;
    private InnerReceiver innerReceiver;
    private String songId;
    /**
     * Song MusicManager was playing when init ran, captured once; initInfo copies its paused state
     * into the page's stop flag.
     */
    private SongInfo currentPlayInfo;
    /**
     * True between onPause and onResume; while it is set, the video and audio start callbacks
     * ignore their events.
     */
    private boolean activityIsPause;
    /**
     * Play type of the list now shown; onNewIntent compares an incoming playType with it to decide
     * whether to rebuild the pages, and initSongInfo stamps it on appended entries.
     */
    private String currentPlayListType;


    /**
     * Copied from the latest detail response by initInfo and used by download, share and the media
     * scan; video_path stays unset until that response arrives.
     */
    private String video_path;
    private String video_title;
    private String user_name;
    private String video_pic_path_max;

    /**
     * Single thread that sends the one-second UPDATE_UI tick and also runs share requests off the
     * main thread; updateProgress creates it and onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutor;
    /**
     * Message codes for MyHandler: UPDATE_UI for the ticker, HIDEBAR for the delayed bar hide
     * after a volume key.
     */
    private static int UPDATE_UI = 888;
    private static int HIDEBAR = 999;
    private MyHandler myHandler;
    /**
     * Only the value "9" lets a tap on the like row send a like; any other value shows the
     * already-liked toast instead.
     */
    private String is_praise = "9";
    private int praise_count = 0;

    private String this_music_user_id;
    private String this_song_user_id;
    private String lastSongId;
    private int read_num;
    private int attention_count;
    /**
     * The value 9 makes a tap send a follow request and selects the follow style; any other value
     * sends an unfollow.
     */
    private int is_attention = 9;
    /**
     * While true, the first detail response runs checkIsExit and no playback starts on load;
     * getData clears it on that response.
     */
    private boolean isJustPlay = false;//判断是否是直接播放
    private MusicPlayStateListener musicPlayStateListener;
    /**
     * Set by a tap on the player and by playDouSheng once both streams have started; while set,
     * that stream's next start event takes the resume branch instead of the playDouSheng gate.
     * onPageSelected clears both.
     */
    private boolean isClickMusic = false;
    private boolean isClickVideo = false;
    /**
     * Set just before a user stop; the controller's next onPause then marks the page stopped and
     * pauses both streams, and clears the flag in every case.
     */
    private boolean isClickStop = false;
    public static boolean RETURN_DETAIL = false;
    private int state = 0;
    /**
     * Each is set by its own start callback; playDouSheng resumes playback only when both are true
     * and then clears them, so each new clip waits for both again.
     */
    private boolean videoIsAlready = false;
    private boolean audioIsAlready = false;
    private boolean isSameViedo;//是否是同一个视频



    @Override
    protected int getContentLayOut() {
        return R.layout.activity_new_music_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared so the next clip's video and audio start events go through playDouSheng's gate
        // afresh.
        videoIsAlready = false;
        audioIsAlready = false;

        String playType = intent.getStringExtra("playType");
        // This local shadows the field; this.songId below still holds the clip already shown.
        String songId = intent.getStringExtra("songId");
        int position = intent.getIntExtra("position", 0);
        isJustPlay = intent.getBooleanExtra("isJustPlay", false);
        // As in init, the notification's songInfo names the clip playing, on the player's list.
        SongInfo mSongInfo = intent.getParcelableExtra("songInfo");
        if (mSongInfo != null) {
            songId = mSongInfo.getSongId();
            position = MusicManager.get().getCurrPlayingIndex();
            playType = mSongInfo.getType();
        }
        // An empty songId leaves the page as it is; only the stored play type can change.
        if (!TextUtils.isEmpty(songId)) {
            if (!songId.equals(this.songId)) {
                // Resetting the controller's stop flag and progress and releasing the player
                // prepares for a new clip before the page switch.
                mDouYinController.setStop(false);
                mDouYinController.setVideoProgress(0L);
                this.songId = songId;
                mCurrentPosition = position;
                mIjkVideoView.release();
                // A different play type means the play list was replaced, so pages are rebuilt
                // before seeking; so they are for the notification's clip, on the player's list.
                if (mSongInfo != null || (!TextUtils.isEmpty(playType) && !playType.equals(currentPlayListType))) {
                    Log.e("??????", "updateData");
                    updateData();
                } else {
                    // Same list: jump to the page, detach the player so startPlay can attach it to
                    // the new container, reload details, and start playback unless the intent
                    // asked only to show the clip.
                    mViewPager.setCurrentItem(mCurrentPosition);
                    ViewParent parent = mIjkVideoView.getParent();
                    if (parent != null && parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeView(mIjkVideoView);
                    }
                    getData();
                    if (!isJustPlay) {
                        startPlay();
                    }
                }
            } else {
                // The intent named the clip already shown, so nothing is reloaded or restarted.
                isSameViedo = true;
            }
        }
        // Stored after the comparison above, so that comparison sees the previous type.
        if (!TextUtils.isEmpty(playType)) {
            currentPlayListType = playType;
        }
    }

    /**
     * Rebuilds both parallel lists from MusicManager's current play list. If the pager already has
     * an adapter, it then refreshes the adapter and schedules the switch to mCurrentPosition. The
     * old page views are dropped, so startPlay must run again to rebind the overlay fields.
     */
    private void updateData() {
        if (mData != null && mViews != null) {
            mData.clear();
            mViews.clear();
            for (SongInfo songInfo : MusicManager.get().getPlayList()) {
                VideoDetailBean bean = new VideoDetailBean();
                bean.setSongInfo(songInfo);
                mData.add(bean);
            }
            for (VideoDetailBean item : mData) {
                View view = LayoutInflater.from(NewMusicDetailActivity.this).inflate(R.layout.item_video_detail, null);
                final RoundedImageView iv_detail_head = (RoundedImageView) view.findViewById(R.id.iv_detail_head);
                ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
                // The tap opens the login screen when no user_id is stored; otherwise it opens the
                // profile for this_music_user_id as it stands at tap time, which the latest
                // initInfo set.
                iv_detail_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty((String) SPUtils.get(NewMusicDetailActivity.this, "user_id", ""))) {
                            toActivity(ChooseLoginActivity.class, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("see_user_id", this_music_user_id);
                            toActivity(MineCenterActivity.class, bundle);
                        }
                    }
                });
                Glide.with(NewMusicDetailActivity.this).load(item.getSongInfo().getSongHDCover()).into(imageView);
                mViews.add(view);
            }
            if (mDouYinAdapter != null) {
                mDouYinAdapter.notifyDataSetChanged();
                // Posted so the page switch, detail load and start run on a later message, after
                // notifyDataSetChanged has returned.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("??????", "updateData---viewpager");
                        mViewPager.setCurrentItem(mCurrentPosition);
                        ViewParent parent = mIjkVideoView.getParent();
                        if (parent != null && parent instanceof FrameLayout) {
                            ((FrameLayout) parent).removeView(mIjkVideoView);
                        }
                        getData();
                        if (!isJustPlay) {
                            startPlay();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void init() {
        mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
        /** 注册下载 */
        Aria.download(this).register();
        // Created before updateProgress and any posted work, since both send to it.
        myHandler = new MyHandler(new WeakReference<>(this));
        isJustPlay = getIntent().getBooleanExtra("isJustPlay", false);
        // The first load below already has the current login; a reload from onResume would reach
        // initInfo before any page is bound.
        SPUtils.put(this, "UPDATA_DATA", false);
        songId = getIntent().getStringExtra("songId");
        currentPlayListType = getIntent().getStringExtra("playType");
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        // Captured once here; later track changes do not update it.
        currentPlayInfo = MusicManager.get().getCurrPlayingMusic();
        SongInfo mSongInfo = getIntent().getParcelableExtra("songInfo");
        // An explicit songInfo extra (the player notification) takes priority over the songId
        // extra; its page is the one the player is on.
        if(mSongInfo != null) {
            songId = mSongInfo.getSongId();
            mCurrentPosition = MusicManager.get().getCurrPlayingIndex();
        }
        // The player and controller must exist before initVideoList, whose posted startPlay and
        // page listener use them.
        initVideoPlayer();
        initVideoList();
        // Also starts the executor that share requests run on.
        updateProgress();
        iv_back.setOnClickListener(this);
        musicPlayStateListener = new MusicPlayStateListener();
        // Lets player track switches move the pager and lets audio start and pause events take
        // part in keeping video and audio in step.
        MusicManager.get().addPlayerEventListener(musicPlayStateListener);
        mViewPager.setCurrentItem(mCurrentPosition);
        innerReceiver = new InnerReceiver();
        // Home-key presses arrive as this system-dialog close broadcast, which InnerReceiver
        // handles; it is unregistered in onDestroy.
        registerReceiver(innerReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 播放view
     */
    private void initVideoPlayer() {
        mIjkVideoView = new IjkVideoView(this);
        PlayerConfig config = new PlayerConfig.Builder()
                .build();
        mIjkVideoView.setPlayerConfig(config);
        //使用自定义的控制器
        mDouYinController = new DouYinController(this);
        //可在Controller中监听播放器的播放状态和播放进度，更新ui
        mIjkVideoView.setVideoController(mDouYinController);
        // The controller reports video events here; they pair with MusicPlayStateListener's audio
        // events to keep both streams in step.
        mDouYinController.setListener(new DouYinController.OnVideoStateListener() {
            @Override
            public void onPlay() {
                // Ignored while the activity is paused, so a start in the background neither marks
                // the video ready nor resumes audio.
                if (!activityIsPause) {
                    videoIsAlready = true;
                    // A tap-initiated start only needs the audio to follow, so the flag is
                    // consumed and paused music resumes; any other start goes through
                    // playDouSheng, which holds the video until audio has also started.
                    if(isClickVideo) {
                        isClickVideo = false;
                        if (MusicManager.isPaused()) {
                            MusicManager.get().resumeMusic();
                        }
                    } else {
                        playDouSheng(true);
                    }
                }
                Log.e("??????", "video_onPlay");
            }

            @Override
            public void onPause() {
                // Only a pause that follows onClickStop marks the page stopped and pauses both
                // streams.
                if (isClickStop) {
                    mData.get(mCurrentPosition).setStop(true);
                    if (MusicManager.isPlaying()) {
                        MusicManager.get().pauseMusic();
                        mIjkVideoView.pause();
                    }
                }
                isClickStop = false;
                Log.e("??????", "video_onPause");
            }

            @Override
            public void onClickStop() {
                isClickStop = true;
            }

            @Override
            public void onPrepared() {
                Log.e("??????", "video_onPrepared");
            }

            @Override
            public void onPreparing() {
            }

            @Override
            public void onCompleted() {
                // Moves to the next page; once that scroll settles, onPageScrollStateChanged
                // releases the player and starts the new page's clip.
                mViewPager.setCurrentItem(mCurrentPosition + 1);
            }

            @Override
            public void onClick() {
                // Marks both streams so that their next start events are handled as user resumes
                // rather than gated.
                isClickVideo = true;
                isClickMusic = true;
            }
        });
    }

    /**
     * Sets the same flags a tap on the stop control and on the player set, so the next video pause
     * stops both streams and the following starts count as user resumes.
     */
    private void pauseDousheng() {
        isClickStop = true;
        isClickVideo = true;
        isClickMusic = true;
    }


    /**
     * 检查音乐是否暂停了
     */
    private void checkThisIsStop() {
        String currentPlayMusic = (String) SPUtils.get(this, "CURRENT_MUSIC_ID", "");
        SongInfo currPlayingMusic = MusicManager.get().getCurrPlayingMusic();
        // The stored CURRENT_MUSIC_ID is compared with the playing song's type followed by songId,
        // e.g. type "t" and id "5" give "t5", and the paused check runs only on a match.
        // getCurrPlayingMusic must return a song here.
        String music_info = currPlayingMusic.getType() + songId;
        if (!TextUtils.isEmpty(currentPlayMusic) && currentPlayMusic.equals(music_info)) {
            MusicManager.isCurrMusicIsPaused(currPlayingMusic);
        }
    }

    //初始化视频列表，
    private void initVideoList() {
        // Page order follows the play list exactly, with one bean and one inflated view per entry.
        for (SongInfo songInfo : MusicManager.get().getPlayList()) {
            VideoDetailBean bean = new VideoDetailBean();
            bean.setSongInfo(songInfo);
            mData.add(bean);
        }
        for (VideoDetailBean item : mData) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_video_detail, null);
            final RoundedImageView iv_detail_head = (RoundedImageView) view.findViewById(R.id.iv_detail_head);
            ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
            iv_detail_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty((String) SPUtils.get(NewMusicDetailActivity.this, "user_id", ""))) {
                        toActivity(ChooseLoginActivity.class, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("see_user_id", this_music_user_id);
                        toActivity(MineCenterActivity.class, bundle);
                    }
                }
            });
            Glide.with(this).load(item.getSongInfo().getSongHDCover()).into(imageView);
            mViews.add(view);
        }

        mDouYinAdapter = new DouYinAdapter(mViews);
        mViewPager.setAdapter(mDouYinAdapter);
        // Keeps up to three pages on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(3);

        // Set before the listener below is added, so this initial jump reaches none of its
        // callbacks.
        if(mCurrentPosition != 0) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        //监听滑动事件，滑动停止后播放选中的视频
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the click flags sends the new clip's start events through
                // playDouSheng's gate.
                isClickVideo = false;
                isClickMusic = false;
                mCurrentPosition = position;
                // songId follows the selected page at once, before the scroll settles, so getData
                // and the comment and share actions use the new id.
                songId = mData.get(position).getSongInfo().getSongId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Playback restarts only when the settled page
                // differs from the one playing, so dragging back to the same page does not restart
                // it.
                if (mPlayingPosition != mCurrentPosition && state == ViewPager.SCROLL_STATE_IDLE) {
                    // The controller is reset and the player released and detached from the old
                    // page before getData and startPlay load the newly settled page.
                    mDouYinController.setVideoProgress(0);
                    mDouYinController.setStop(false);
                    mIjkVideoView.release();
                    ViewParent parent = mIjkVideoView.getParent();
                    if (parent != null && parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeView(mIjkVideoView);
                    }
                    getData();
                    startPlay();
                }
            }
        });

        if(!isJustPlay) {
            //等页面可见之后再开始播放
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    getData();
                    startPlay();
                }
            });
        } else {
            // With isJustPlay set, this load is the one whose response runs checkIsExit, so no
            // playback starts here.
            getData();
        }
    }

    //移动到指定位置
    private void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // An n at or before the first visible item, or past the last one, jumps with
        // scrollToPosition; a visible n is scrolled by its child's top so that it lands at the
        // top. For example, with first 4, last 8 and n 6, it scrolls by the top of child 2.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Dims the window and shows the spinner; playDouSheng hides it once video and audio have
        // both started.
        showLoadingView(true);
        View view = mViews.get(mCurrentPosition);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.container);
        ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
        // The controller's thumb shows the page's cover while the clip loads.
        mDouYinController.getThumb().setImageDrawable(imageView.getDrawable());

        //从之前的父布局中移除
        ViewParent parent = mIjkVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mIjkVideoView);
        }
        // The single player view moves into this page's container; a view can have only one
        // parent, hence the removal above.
        frameLayout.addView(mIjkVideoView);
        // Binds this page's overlay views to the fields that initInfo, dealZan and dealAttention
        // update.
        initBringToFront(view);
        mIjkVideoView.setUrl(mData.get(mCurrentPosition).getSongInfo().getSongUrl());
        mIjkVideoView.setScreenScale(3);
        mIjkVideoView.start();

        // Recorded so the scroll listener does not restart this page when a drag settles back on
        // it; the music player then starts the same index as this clip's audio.
        mPlayingPosition = mCurrentPosition;

        //开启音频
        MusicManager.get().
                playMusicByIndex(mCurrentPosition, true);

        Log.e("??????", "startPlay");
    }

    /**
     * Looks up the page's overlay views and stores them in activity fields, so the detail response
     * and the like and follow updates act on the page last started. Artist and title come from the
     * play-list entry right away; the rest waits for initInfo.
     */
    private void initBringToFront(View view) {
        VideoDetailBean videoDetailBean = mData.get(mCurrentPosition);
        SongInfo songInfo = videoDetailBean.getSongInfo();
        LinearLayout ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
        LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        iv_detail_head = (ImageView) view.findViewById(R.id.iv_detail_head);

        iv_zan = (MarkedImageView) view.findViewById(R.id.iv_zan);
        iv_ping_lun = (MarkedImageView) view.findViewById(R.id.iv_ping_lun);

        tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
        tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention);

        ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
        ll_download = (LinearLayout) view.findViewById(R.id.ll_download);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_discuss = (LinearLayout) view.findViewById(R.id.ll_discuss);

        tv_author_name.setText(songInfo.getArtist());
        tv_video_title.setText(songInfo.getSongName());

        // The activity's onClick handles all five controls by view id.
        tv_attention.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_discuss.setOnClickListener(this);

        // Raising the two bars after the player is attached keeps them drawn over their siblings.
        ll_info.bringToFront();
        ll_bottom.bringToFront();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back://返回
                backThisActivity();
                break;
            case R.id.tv_top_title://标题点击事件
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("see_user_id", this_music_user_id);
                    toActivity(MineCenterActivity.class, bundle);
                    XiuYinApplication.putDetailActivity(this);//记录当前的类
                }
                break;
            case R.id.iv_head_pic://头像点击事件
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("see_user_id", this_music_user_id);
                    toActivity(MineCenterActivity.class, bundle);
                    XiuYinApplication.putDetailActivity(this);//记录当前的类
                }
                break;
            case R.id.tv_attention://关注点击事件
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    // The value 9 sends a follow request and any other value an unfollow; the
                    // button is redrawn only after the server answers "0000".
                    if (9 == is_attention) {
                        addUserAttention();
                    } else {
                        deleteUserAttention();
                    }
                }
                break;
            case R.id.ll_zan://点赞
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    // Only the value "9" sends a like; no path here withdraws a like.
                    if ("9".equals(is_praise)) {
                        addVideoPraise(iv_zan, mCurrentPosition);
                    } else {
                        SDToast.showShort("您已点赞过该逗声");
                    }
                }
                break;
            case R.id.ll_download:
                // The path is the root path plus video_title plus ".mp4", the same path the
                // download writes to and refreshLocalMp4 later scans.
                boolean isExist = MyUtils.checkMusicIsExist(MyUtils.getRootPath() + video_title + ".mp4");//检测视频是否存在
                if (isExist) {
                    SDToast.showShort("您已下载过该逗声");
                } else {
                    // video_path is empty until a detail response arrives, and that case is
                    // reported as a network error.
                    if (TextUtils.isEmpty(video_path)) {
                        SDToast.showShort("网络异常");
                    } else {
                        if (MusicManager.isPlaying()) {
                            // Playback pauses and the loading dialog stays up; taskRunning updates
                            // its percent, and taskComplete or taskFail closes it.
                            mDouYinController.pauseDouSheng();
                        }
                        showLoadingDialog("下载中");
                        Aria.download(this)
                                .load(video_path)
                                .setFilePath(MyUtils.getRootPath() + video_title + ".mp4")
                                .create();
                    }
                }
                break;
            case R.id.ll_share:
                // The share page address carries songId, the id of the selected page.
                String url = "https://www.share-host.example/HotMusic/enterVideoShare.do?video_id=" + songId;
                Log.e("??????", url);
                // The bar is hidden again before the bottom sheet opens.
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
                showDetailShareDialog(video_title,
                        user_name,
                        url,
                        video_pic_path_max);
                break;
            case R.id.ll_discuss:
                // Playback pauses before the comment screen opens, and the video id passed is the
                // selected page's songId.
                if (MusicManager.isPlaying()) {
                    mDouYinController.pauseDouSheng();
                }
                Bundle bundle = new Bundle();
                bundle.putString("video_id", songId);
                toActivity(DiscussActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        activityIsPause = false;
        // UPDATA_DATA is a one-shot flag in preferences: when it is set, it is cleared and the
        // current clip's details are reloaded, so initInfo refreshes the overlay.
        boolean is_update = (boolean) SPUtils.get(NewMusicDetailActivity.this, "UPDATA_DATA", false);
        if (is_update) {
            SPUtils.put(NewMusicDetailActivity.this, "UPDATA_DATA", false);
            getData();
        }
        // The bar settings are applied again each time the activity returns.
        if (mImmersionBar != null) {
            mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }


    /**
     * 获取视频详情
     */
    private void getData() {
        // Loads details for songId as it is at call time, sending the stored user_id.
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .queryVideoDetail((String) SPUtils.get(this, "user_id", ""), songId)
                .enqueue(new Callback<MusicDetailBean>() {
                    @Override
                    public void onResponse(Call<MusicDetailBean> call, Response<MusicDetailBean> response) {
                        // A null body or a failed call changes nothing, and a return code other
                        // than "0000" shows the server's message. The result applies to the page
                        // at mCurrentPosition when the response arrives.
                        if (response.body() != null) {
                            if ("0000".equals(response.body().getReturnCode())) {
                                MusicDetailBean body = response.body();
                                if(isJustPlay) {
                                    // One-shot, so later refreshes of the same page do not run
                                    // checkIsExit again. No page is bound yet, so initInfo runs
                                    // on the reload that checkIsExit starts.
                                    isJustPlay = false;
                                    checkIsExit(body);
                                } else {
                                    initInfo(body);
                                }
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MusicDetailBean> call, Throwable t) {
                    }
                });
    }

    /**
     * Ensures the loaded video is in the play list, creating a one-item list if it is empty or
     * appending otherwise, then rebuilds the pages on its index, which starts playback.
     */
    private void checkIsExit(MusicDetailBean body) {
        List<SongInfo> playList = MusicManager.get().getPlayList();
        if(playList == null || playList.size() == 0) {
            List<SongInfo> infoList = new ArrayList<>();
            SongInfo songInfo = initSongInfo(body);
            infoList.add(songInfo);
            MusicManager.get().setPlayList(infoList);
            mCurrentPosition = 0;
        } else {
            boolean isExit = false;
            // The first entry whose id matches the response's video id becomes the page. For
            // example, a list of three with no match gets the clip appended at index 3, while a
            // match at index 1 just selects page 1.
            for(int i = 0; i < playList.size(); i++) {
                SongInfo songInfo = playList.get(i);
                String songId = songInfo.getSongId();
                if(songId.equals(body.getVideo_id())) {
                    isExit = true;
                    mCurrentPosition = i;
                    break;
                } else {
                    isExit = false;
                }
            }
            if (!isExit) {
                SongInfo songInfo = initSongInfo(body);
                playList.add(songInfo);
                MusicManager.get().setPlayList(playList);
                mCurrentPosition = playList.size() - 1;
            }
        }
        updateData();
    }

    /**
     * 拼装bean
     */
    private SongInfo initSongInfo(MusicDetailBean body) {
        // Builds a play-list entry from the detail response. Duration is long_time multiplied by
        // 1000 (e.g. 15 becomes 15000), and the type is currentPlayListType, so the entry matches
        // the list it joins.
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(body.getVideo_id());
        songInfo.setSongUrl(body.getVideo_path());
        songInfo.setType(currentPlayListType);
        songInfo.setDuration(body.getLong_time() * 1000);
        songInfo.setSongCover(body.getVideo_pic_path_max());
        songInfo.setSongName(body.getVideo_title());
        songInfo.setArtist(body.getUser_name());
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setAlbumName(body.getLabel_name());
        songInfo.setAlbumInfo(albumInfo);
        return songInfo;
    }

    private void updateProgress() {
        // Any earlier executor is stopped first, so only one ticker runs. The tick fires at once
        // and then one second after each run finishes, posting UPDATE_UI to the handler created on
        // the main thread.
        if(scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(UPDATE_UI);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /** 下载完成 */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        // Reached through the generated listener proxy after the Aria registration in init. The
        // dialog shows the result for two seconds, then the share sheet opens and the media
        // scanner is told about the file.
        setDialogMessage("下载成功...");
        cancelDialogAtTime(2000);
        String url = "https://www.share-host.example/HotMusic/enterVideoShare.do?video_id=" + songId;
        showDetailShareDialog(video_title,
                user_name,
                url,
                video_pic_path_max);
        refreshLocalMp4();
    }

    /** 下载过程 */
    @Download.onTaskRunning
    void taskRunning(DownloadTask task) {
        // The percent comes from Aria's task and is shown in the loading dialog that the download
        // tap opened.
        int percent = task.getPercent();
        setDialogMessage("下载中 " + percent + "%");
        Log.e("??????", percent + "");
    }

    /** 下载失败 */
    @Download.onTaskFail
    void taskFail(DownloadTask task) {
        // Shows the failure for two seconds; no scan or share follows.
        setDialogMessage("下载失败...");
        cancelDialogAtTime(2000);
    }

    /**
     * 刷新系统相册
     */
    private void refreshLocalMp4() {
        // Builds a file URI from the same root path, title and ".mp4" the download used, and
        // broadcasts a scan request so the gallery indexes it; video_title is read at this moment.
        Uri localUri = Uri.parse("file://"+MyUtils.getRootPath()+video_title+".mp4");
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(localUri);
        sendBroadcast(localIntent);
    }

    /**
     * 删除用户关注
     */
    private void deleteUserAttention() {
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .deleteUserAttention((String) SPUtils.get(this, "user_id", ""), this_music_user_id)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // Only a "0000" answer sets is_attention to 9 and redraws the button;
                        // failures and other codes leave it unchanged.
                        if (response.body() != null && response.body().getReturnCode().equals("0000")) {
                            is_attention = 9;
                            dealAttention(is_attention);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                    }
                });
    }

    /**
     * 添加用户关注
     */
    private void addUserAttention() {
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .addUserAttention((String) SPUtils.get(this, "user_id", ""), this_music_user_id)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // Only a "0000" answer sets is_attention to 1, which dealAttention shows
                        // as followed.
                        if (response.body() != null && response.body().getReturnCode().equals("0000")) {
                            is_attention = 1;
                            dealAttention(is_attention);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                    }
                });
    }

    /**
     * 添加视频点赞
     */
    private void addVideoPraise(final MarkedImageView iv_zan, final int position) {
        RetrofitManager.getInstance()
                .createReq(HomeAPI.class)
                .addVideoPraise((String) SPUtils.get(this, "user_id", ""), songId)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // On "0000", is_praise becomes "1" and dealZan shows the liked icon with
                        // the count raised by one.
                        if (response.body() != null && response.body().getReturnCode().equals("0000")) {
                            is_praise = "1";
                            dealZan(is_praise);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                    }
                });
    }

    /**
     * 页面信息
     */
    private void initInfo(MusicDetailBean body) {
        // Reads mData at mCurrentPosition and the overlay fields bound by the latest startPlay, so
        // startPlay must have run for this page first.
        VideoDetailBean currentPlayBean = mData.get(mCurrentPosition);
        this_song_user_id = String.valueOf(body.getUser_id());
        // Is_attention must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        is_attention = Integer.parseInt(body.getIs_attention());
        video_path = body.getVideo_path();
        video_title = body.getVideo_title();
        user_name = body.getUser_name();
        video_pic_path_max = body.getVideo_pic_path_max();
        attention_count = body.getAttention_count();
        // Stored as the author id that profile taps and follow requests send.
        this_music_user_id = String.valueOf(body.getUser_id());
        read_num = body.getRead_num();
        is_praise = body.getIs_praise();
        praise_count = body.getPraise_count();

        // The author is compared with the logged-in user_id; on one's own clip the follow button
        // is hidden.
        if(this_song_user_id.equals(SPUtils.get(NewMusicDetailActivity.this, "user_id", ""))) {
            currentPlayBean.setMySelf(true);
            tv_attention.setVisibility(View.GONE);
        } else {
            currentPlayBean.setMySelf(false);
            tv_attention.setVisibility(View.VISIBLE);
        }
        dealZan(is_praise);
        dealAttention(is_attention);

        // The page's stop flag copies whether the song captured in init is paused; when nothing
        // was playing at init, the flag is left as it is.
        if (currentPlayInfo != null) {
            boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(currentPlayInfo);
            if (currMusicIsPaused) {
                currentPlayBean.setStop(true);
            } else {
                currentPlayBean.setStop(false);
            }
        }
        iv_ping_lun.setMessageNumber(body.getDiscuss_count());
        // This overwrites the number dealZan displayed above with the server count, and puts the
        // count that dealZan moved back, so a later like shows one more.
        iv_zan.setMessageNumber(praise_count = body.getPraise_count());
        // The author avatar loads without a fade, using the same drawable as placeholder and on
        // error.
        currentPlayBean.setHead_pic(body.getHead_img());
        Glide.with(NewMusicDetailActivity.this).load(body.getHead_img())
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(iv_detail_head);

    }

    /**
     * 处理关注
     */
    private void dealAttention(int is_attention) {
        // The value 9 gives the follow label with the filled style; any other value gives the
        // followed label with the grey style. The text colour is the same for both.
        if (9 == is_attention) {
            tv_attention.setTextColor(Color.parseColor("#fffefe"));
            tv_attention.setText("关注");
            tv_attention.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_attention));
        } else {
            tv_attention.setText("已关注");
            tv_attention.setTextColor(Color.parseColor("#fffefe"));
            tv_attention.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_shixin_grey_20));
        }
    }

    /**
     * 处理点赞
     */
    private void dealZan(String is_praise) {
        // Each call moves praise_count by one and shows it: "9" lowers it with the plain icon, and
        // any other value raises it with the liked icon. For example, 5 becomes 6 after a
        // successful like.
        if ("9".equals(is_praise)) {
            iv_zan.setImageResource(R.drawable.dianzan);
            iv_zan.setMessageNumber(--praise_count);
        } else {
            iv_zan.setImageResource(R.drawable.yidianzan);
            iv_zan.setMessageNumber(++praise_count);
        }
    }

    private final int SPACE_TIME = 300;
    private long lastClickTime = 0;

    //防止快速点击，返回true为快速点击状态
    public boolean isDoubleClick() {
        // For taps at 1000 ms and 1200 ms, the gap of 200 is not over 300, so the second tap
        // returns true; a gap of exactly 300 also counts as fast. lastClickTime updates on every
        // call, so taps every 250 ms keep returning true.
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        if (currentTime - lastClickTime > SPACE_TIME)
            isDoubleClick = false;
        else
            isDoubleClick = true;
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    private void updateUI() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, the receiver, the ticker (shutdownNow also drops queued share
        // requests), the music listener and pending ticks, then drops the handler last.
        mIjkVideoView.release();
        if (innerReceiver != null) {
            unregisterReceiver(innerReceiver);
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        if(musicPlayStateListener != null) {
            MusicManager.get().removePlayerEventListener(musicPlayStateListener);
        }
        myHandler.removeMessages(UPDATE_UI);
        myHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the start callbacks ignore events until onResume, and closes the loading progress.
        activityIsPause = true;
        cancelLoadingProgress();
    }

    @Override
    public void onBackPressed() {
        backThisActivity();
    }

    private void backThisActivity() {
        // The activity is not finished: the whole task moves to the background, so the player and
        // audio state remain, and the slide animation plays.
        moveTaskToBack(true);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键按下后延时隐藏状态栏
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The bar is hidden two seconds after a volume key; returning the super result
                // leaves the volume change itself to the system.
                myHandler.sendEmptyMessageDelayed(HIDEBAR, 2000);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                myHandler.sendEmptyMessageDelayed(HIDEBAR, 2000);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, with a weak reference, so queued messages do not hold the activity; it routes
     * UPDATE_UI to updateUI and HIDEBAR to hideBar.
     */
    static class MyHandler extends Handler {
        private WeakReference<NewMusicDetailActivity> mWeakReference;

        private MyHandler(WeakReference<NewMusicDetailActivity> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == UPDATE_UI) {
                mWeakReference.get().updateUI();
            } else if(what == HIDEBAR) {
                mWeakReference.get().hideBar();
            }
        }
    }

    private void hideBar() {
        if(mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }

    private void showDialog() {
        // Asks before cancelling. On confirm, the window brightens, every Aria download stops and
        // the task moves to the background; cancel does nothing.
        MyUtils.showConfirmDialog(this, "温馨提示", "是否取消当前下载任务", "确定", "取消", null, true, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {
                brightBackground();
                Aria.download(this)
                        .stopAllTask();
                moveTaskToBack(true);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void showLoadingView(boolean isShow) {
        // Showing dims the window and starts the spinner. Hiding acts only when the spinner is not
        // already GONE, so repeated hides do not brighten the window again.
        if(isShow) {
            darkBackground();
            lv_loading.bringToFront();
            lv_loading.setVisibility(View.VISIBLE);
            lv_loading.startAnim();
        } else {
            if(lv_loading.getVisibility() != View.GONE) {
                brightBackground();
                lv_loading.stopAnim();
                lv_loading.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Animates the window's alpha over 500 ms, e.g. from 1 to 0.5 for darkBackground, writing each
     * frame's value back into the window attributes.
     */
    private void dimBackground(final float from, final float to) {
        final Window window = getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    private void brightBackground() {
        dimBackground(0.5f, 1f);
    }
    private void darkBackground() {
        dimBackground(1f, 0.5f);
    }

    /**
     * Gate that starts a clip's video and audio together. The first stream to start is paused
     * again (video when isVideo, otherwise music). When the second arrives, both flags are true,
     * so the flags are cleared, the spinner is hidden, the page is marked running, and whichever
     * stream is not playing is resumed.
     */
    private void playDouSheng(boolean isVideo) {
        Log.e("??????", videoIsAlready + "---" +audioIsAlready);
        if(videoIsAlready && audioIsAlready) {
            Log.e("??????", "正常播放咯");
            videoIsAlready = false;
            audioIsAlready = false;
            // Setting the click flags makes the start events raised by the resumes below take the
            // click branches instead of re-entering this gate.
            isClickMusic = true;
            isClickVideo = true;
            showLoadingView(false);
            checkThisIsStop();
            mData.get(mCurrentPosition).setStop(false);
            // When the stored startOrPause preference is true, the video is resumed here as well,
            // and the preference is cleared.
            boolean startOrPause = (boolean) SPUtils.get(this, "startOrPause", false);
            if (startOrPause) {
                mData.get(mCurrentPosition).setStop(false);
                if (!mIjkVideoView.isPlaying()) {
                    mIjkVideoView.resume();
                }
                SPUtils.put(this, "startOrPause", false);
            }
            if (!mIjkVideoView.isPlaying()) {
                mIjkVideoView.resume();
            }

            if (!MusicManager.isPlaying()) {
                MusicManager.get().resumeMusic();
            }
        } else {
            if(isVideo) {
                mIjkVideoView.pause();
            } else {
                MusicManager.get().pauseMusic();
            }
        }
    }

    private void pauseDouSheng() {

    }

    /**
     * Handles the system-dialog close broadcast registered in init: a reason of homekey sends the
     * task to the background, recentapps does nothing, and a missing reason is ignored.
     */
    class InnerReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                /** 获取广播信息，是否是全局键 **/
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if(reason != null) {
                    if(reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        Log.e("??????", "HOME");
                        moveTaskToBack(true);
                    } else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    }
                }
            }
        }
    }

    /**
     * Opens a bottom sheet that shares a web page (title, text, URL, image) through ShareSDK's
     * Wechat or WechatMoments platform; cancel or a tap outside only hides the sheet.
     */
    public void showDetailShareDialog(final String title, final String content, final String pageUrl, final String imageUrl) {
        final BottomDialog bottomDialog = new BottomDialog(this);
        View view = View.inflate(this, R.layout.share_dialog_view, null);
        RelativeLayout rl_wei_xin = (RelativeLayout) view.findViewById(R.id.rl_wei_xin);
        RelativeLayout rl_wei_xin_peng_you = (RelativeLayout) view.findViewById(R.id.rl_wei_xin_peng_you);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        rl_wei_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.hide();
                showLoadingDialog("分享中...");
                // Both share rows run the call on scheduledExecutor, off the main thread, so
                // updateProgress must have created it and onDestroy must not yet have shut it
                // down, or execute rejects the task.
                scheduledExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        shareParams.setTitle(title);
                        shareParams.setText(content);
                        shareParams.setImageUrl(imageUrl);
                        shareParams.setUrl(pageUrl);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.share(shareParams);
                    }
                });
            }
        });
        rl_wei_xin_peng_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.hide();
                showLoadingDialog("分享中...");
                scheduledExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        shareParams.setTitle(title);
                        shareParams.setText(content);
                        shareParams.setImageUrl(imageUrl);
                        shareParams.setUrl(pageUrl);
                        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechat.share(shareParams);
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.hide();
            }
        });
        bottomDialog.setOnClickOutSideListener(new BottomDialog.OnClickOutSideListener() {
            @Override
            public void onClick() {
                bottomDialog.hide();
            }
        });
        bottomDialog.addContentView(view);
        bottomDialog.show();
    }

    /**
     * Audio-side counterpart of the controller listener, registered in init and removed in
     * onDestroy.
     */
    private class MusicPlayStateListener implements OnPlayerEventListener {

        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            // Keeps the pager on the player's current index when the track changes; that switch
            // then runs through onPageSelected and the scroll listener like a swipe.
            mViewPager.setCurrentItem(MusicManager.get().getCurrPlayingIndex());
        }

        @Override
        public void onPlayerStart() {
            // Mirrors the video onPlay: ignored while the activity is paused; a tap-initiated
            // start consumes isClickMusic and resumes music, and any other start goes through
            // playDouSheng.
            if (!activityIsPause) {
                audioIsAlready = true;
                if(isClickMusic) {
                    isClickMusic = false;
                    MusicManager.get().resumeMusic();
                } else {
                    playDouSheng(false);
                }
            }
            Log.e("??????", "onPlayerStart");
        }


        @Override
        public void onPlayerPause() {
            // Only when the stored startOrPause preference is true does an audio pause also pause
            // the video and mark the page stopped; the preference is then cleared.
            boolean startOrPause = (boolean) SPUtils.get(NewMusicDetailActivity.this, "startOrPause", false);
            if (startOrPause) {
                mData.get(mCurrentPosition).setStop(true);
                if (mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                }
                SPUtils.put(NewMusicDetailActivity.this, "startOrPause", false);
            }
            Log.e("??????", "onPlayerPause");
        }

        @Override
        public void onPlayerStop() {
        }

        @Override
        public void onPlayCompletion() {
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onAsyncLoading(boolean isAsyncLoading) {
        }
    }


}
