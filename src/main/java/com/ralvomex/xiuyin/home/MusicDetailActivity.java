/*
 * Shows one audio track's details, controls playback through MusicManager and offers praise,
 * follow, comment, share and download actions. init reads the song id from the intent, registers
 * for Aria download callbacks and MusicManager player events, starts a one-second ticker and
 * requests the details. getData's response fills the screen through initInfo; on the first load
 * with isJustPlay set, it also puts the song in the playlist and plays it. The ticker thread only
 * posts messages, and MyHandler calls updateUI to move the seek bar and the time label. Player
 * events restart or stop the ticker and reload details when the track switches. onDestroy stops
 * the ticker and removes the player listener.
 */
package com.ralvomex.xiuyin.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.BarHide;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.AlbumInfo;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.dialog.BottomDialog;
import com.ralvomex.xiuyin.home.adapter.MoreMusicListAdapter;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.home.bean.MusicDetailBean;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.MarkedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicDetailActivity extends BaseActivity {
    /**
     * Message code the ticker posts. MyHandler reacts only to this value, and onDestroy removes
     * pending messages by it.
     */
    private static int UPDATE_UI = 888;
    private RecyclerView.LayoutManager mMusicLayoutManager;
    private MoreMusicListAdapter moreMusicListAdapter;
    /**
     * Playlist row last chosen in the more dialog, seeded from MusicManager. An item tap redraws
     * this row and the newly picked one, so the old mark is cleared.
     */
    private int currentPlayPosition = 0;
    /**
     * Track MusicManager was on when the screen opened. Only its paused state is read, to pick the
     * first play icon.
     */
    private SongInfo currentPlayInfo;
    private boolean isLoadFinish = false;
    private boolean isPlaying = false;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.tv_author_name)
    TextView tv_author_name;
    @Bind(R.id.tv_progress_time)
    TextView tv_progress_time;
    @Bind(R.id.tv_total_time)
    TextView tv_total_time;
    @Bind(R.id.seek_bar_progress)
    SeekBar seek_bar_progress;
    @Bind(R.id.iv_pre)
    ImageView iv_pre;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.iv_download)
    ImageView iv_download;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.iv_zan)
    MarkedImageView iv_zan;
    @Bind(R.id.iv_ping_lun)
    MarkedImageView iv_ping_lun;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    /**
     * Id used for the detail, praise, comment and list-marking steps. It is set from the intent,
     * replaced by a passed SongInfo and replaced again on each track switch.
     */
    private String songId;
    private String this_music_user_id;
    private MyHandler myHandler;
    private String video_path;
    private String video_title;
    private String this_song_user_id;
    /**
     * Praise state from the details response. "9" lets a click send a praise request; any other
     * value shows a toast instead. addVideoPraise sets it to "1" after success.
     */
    private String is_praise = "9";
    private String user_name;
    private String video_pic_path_max;
    private BottomDialog bottomDialog;
    /**
     * Kept so a successful praise can show the count plus one without reloading.
     */
    private int praise_count = 0;
    /**
     * Kept so follow and unfollow can adjust the shown number by one without reloading.
     */
    private int attention_count;
    private int read_num;
    private MusicPlayStateListener musicPlayStateListener;
    /**
     * True only when the intent asks for it. It is cleared on the first successful response, so
     * later reloads never touch the playlist.
     */
    private boolean isJustPlay = false;
    /**
     * 9 makes the follow button send a follow request, and any other value an unfollow. It is set
     * from the response and by both requests.
     */
    private int is_attention = 9;
    /**
     * Ticker that drives progress refresh. updateProgress replaces it, and pause and destroy shut
     * it down, so after each restart only one ticker posts.
     */
    private ScheduledExecutorService scheduledExecutor;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_music_detail;
    }

    @Override
    protected void init() {
        mImmersionBar.statusBarView(top_view).statusBarColor(R.color.main_bg_new).init();
        // Registers this activity with Aria so taskComplete and taskFail receive its download
        // events.
        Aria.download(this).register();
        // Must exist before updateProgress below: the ticker's first run has no delay and reads
        // myHandler at once.
        myHandler = new MyHandler(new WeakReference<>(this));
        iv_head_pic.setVisibility(View.VISIBLE);
        isJustPlay = getIntent().getBooleanExtra("isJustPlay", false);
        songId = getIntent().getStringExtra("songId");
        currentPlayPosition = MusicManager.get().getCurrPlayingIndex();
        currentPlayInfo = MusicManager.get().getCurrPlayingMusic();
        // A SongInfo extra overrides the songId extra, so either one can open the screen.
        SongInfo mSongInfo = getIntent().getParcelableExtra("songInfo");
        if (mSongInfo != null)
            songId = mSongInfo.getSongId();
        // Without a current track, the layout's default play icon stays.
        if (currentPlayInfo != null) {
            boolean currMusicIsPaused = MusicManager.isCurrMusicIsPaused(currentPlayInfo);
            if (currMusicIsPaused)
                iv_play.setImageResource(R.drawable.bofang_detail);
            else
                iv_play.setImageResource(R.drawable.zanting_detail);
        }
        controlBottom();
        updateProgress();
        iv_pre.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_ping_lun.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        seek_bar_progress.setOnSeekBarChangeListener(new MySeekBarChangeListener());
        getData();
        // Stored in a field so onDestroy can remove the same instance from MusicManager.
        MusicManager.get().addPlayerEventListener(musicPlayStateListener = new MusicPlayStateListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set this flag. It is reset before reloading, so each set flag
        // triggers exactly one reload.
        boolean is_update = (boolean) SPUtils.get(this, "UPDATA_DATA", false);
        if (is_update) {
            SPUtils.put(this, "UPDATA_DATA", false);
            getData();
        }
    }

    private void getData() {
        // user_id comes from preferences and is empty when no one is logged in; the request is
        // sent in that case too.
        Call<MusicDetailBean> call = RetrofitManager.getInstance().createReq(HomeAPI.class).queryVideoDetail((String) SPUtils.get(this, "user_id", ""), songId);
        // The reply is handled asynchronously. A null body or a network failure leaves the screen
        // unchanged, and a code other than "0000" only shows the server message.
        call.enqueue(new Callback<MusicDetailBean>() {
            @Override
            public void onResponse(Call<MusicDetailBean> call, Response<MusicDetailBean> response) {
                if (response.body() != null) {
                    if ("0000".equals(response.body().getReturnCode())) {
                        MusicDetailBean body = response.body();
                        initInfo(body);
                        // The flag is cleared before playing, so reloads from onResume or a track
                        // switch never repeat the playlist insert.
                        if (isJustPlay) {
                            isJustPlay = false;
                            checkIsExit(body);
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
     * Makes sure the loaded song is in MusicManager's playlist, then plays it. Example: with list
     * [A, B], video_id B plays B where it is; video_id C appends C to make [A, B, C] and plays C;
     * a null or empty list is replaced by [C].
     */
    private void checkIsExit(MusicDetailBean body) {
        List<SongInfo> playList = MusicManager.get().getPlayList();
        boolean isExit = false;
        if (playList == null || playList.size() == 0) {
            List<SongInfo> infoList = new ArrayList<>();
            SongInfo songInfo = initSongInfo(body);
            infoList.add(songInfo);
            MusicManager.get().setPlayList(infoList);
            MusicManager.get().playMusicByInfo(songInfo, true);
        } else {
            for (int i = 0; i < playList.size(); i++) {
                SongInfo songInfo = playList.get(i);
                String songId = songInfo.getSongId();
                // Songs are compared by id only. The first match is played and the loop stops.
                if (!songId.equals(body.getVideo_id())) {
                    isExit = false;
                    continue;
                } else {
                    isExit = true;
                    MusicManager.get().playMusicByInfo(songInfo, true);
                    break;
                }
            }
            if (!isExit) {
                SongInfo songInfo = initSongInfo(body);
                // The list from getPlayList is appended to and then set again, so MusicManager
                // receives the grown list.
                playList.add(songInfo);
                MusicManager.get().setPlayList(playList);
                MusicManager.get().playMusicByInfo(songInfo, true);
            }
        }
    }

    /**
     * Builds a playlist entry from the response. Name and artist come from video_title and
     * user_name, which initInfo sets from the same body just before, so this must run after
     * initInfo.
     */
    private SongInfo initSongInfo(MusicDetailBean body) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(body.getVideo_id());
        songInfo.setSongUrl(body.getVideo_path());
        songInfo.setType("866");
        // long_time is multiplied by 1000, the same factor initInfo uses for the seek bar's max:
        // 215 becomes 215000.
        songInfo.setDuration(body.getLong_time() * 1000);
        songInfo.setSongCover(body.getVideo_pic_path_max());
        songInfo.setSongName(video_title);
        songInfo.setArtist(user_name);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setAlbumName(body.getLabel_name());
        songInfo.setAlbumInfo(albumInfo);
        return songInfo;
    }

    private void setMusicPlayMode() {
        if (MusicManager.get().getPlayList() == null) return;
        if (MusicManager.get().getPlayList().size() == 1)
            MusicManager.get().setPlayMode(1);
        else
            MusicManager.get().setPlayMode(3);
    }

    private void updateProgress() {
        // The old ticker is stopped first, so a restart never leaves two tickers posting.
        if (scheduledExecutor != null)
            scheduledExecutor.shutdownNow();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay with no initial delay: the first refresh is immediate, and each later one
        // starts 1000 ms after the previous run ends.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Only posts a message. The view work happens in MyHandler, off this background
                // thread, which must not touch views.
                myHandler.sendEmptyMessage(UPDATE_UI);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * Runs when Aria finishes a download started by the download button. It closes the loading
     * dialog, hides the navigation bar before showing the share dialog with the title, path and
     * cover, then tells the media scanner about the file.
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        cancelLoadingProgress();
        SDToast.showShort("下载成功");
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        MyUtils.showShareDialog(MusicDetailActivity.this, "逗声App", video_title, video_path, video_pic_path_max);
        refreshLocalMp4();
    }

    private void refreshLocalMp4() {
        // Scans the same path the download was written to, so the saved file appears in media
        // apps.
        Uri localUri = Uri.parse("file://" + getLocalMp4Path());
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(localUri);
        sendBroadcast(localIntent);
    }

    private String getLocalMp4Path() {
        // Slashes in the title become underscores so the file lands directly under the root path:
        // title "a/b\c" gives root + "a_b_c.mp4". Before the details load, the title is null and
        // concatenation yields "null.mp4".
        String fileName = video_title == null ? null : video_title.replace('/', '_').replace('\\', '_');
        return MyUtils.getRootPath() + fileName + ".mp4";
    }

    @Download.onTaskFail
    void taskFail(DownloadTask task) {
        cancelLoadingProgress();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class handles its shared views before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_title:
            case R.id.iv_head_pic:
                // With no stored user_id the user is sent to login and nothing else happens.
                // Otherwise the author's id opens their page.
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                    return;
                }
                Bundle userBundle = new Bundle();
                userBundle.putString("see_user_id", this_music_user_id);
                toActivity(MineCenterActivity.class, userBundle);
                XiuYinApplication.putDetailActivity(this);
                break;
            case R.id.iv_pre:
                // Track changes from previous and next reach this screen as onMusicSwitch, which
                // reloads the details.
                if (MusicManager.get().hasPre()) {
                    MusicManager.get().playPre();
                } else {
                    SDToast.showShort("没有上一首了");
                }
                break;
            case R.id.iv_play:
                // Only starts a pause or resume. The icon changes when MusicManager reports the
                // new state to MusicPlayStateListener.
                boolean playing = MusicManager.isPlaying();
                if (playing)
                    MusicManager.get().pauseMusic();
                else
                    MusicManager.get().resumeMusic();
                break;
            case R.id.iv_next:
                if (MusicManager.get().hasNext()) {
                    MusicManager.get().playNext();
                } else
                    SDToast.showShort("没有下一首了");
                break;
            case R.id.iv_zan:
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    // Praise is sent only when the last known state is "9". A successful request
                    // changes that state, so repeat clicks just show the toast.
                    if ("9".equals(is_praise)) {
                        addVideoPraise();
                    } else {
                        SDToast.showShort("您已点赞过该录音");
                    }
                }
                break;
            case R.id.iv_download:
                // Checks run in order: a file already at the target path stops first, then a
                // missing video_path, which stays empty until the details load. Only then is the
                // loading dialog shown; taskComplete or taskFail closes it.
                boolean isExist = MyUtils.checkMusicIsExist(getLocalMp4Path());
                if (isExist) {
                    SDToast.showShort("您已下载过该逗声");
                    return;
                }
                if (TextUtils.isEmpty(video_path)) {
                    SDToast.showShort("网络异常");
                    return;
                }
                showLoadingDialog("下载中...");
                Aria.download(this).load(video_path).setFilePath(getLocalMp4Path()).create();
                break;
            case R.id.iv_share:
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
                // Shares with the track title and author name. The share after a download uses a
                // fixed app name in place of the title.
                MyUtils.showShareDialog(this, video_title, user_name, video_path, video_pic_path_max);
                break;
            case R.id.iv_ping_lun:
                Bundle bundle = new Bundle();
                // Comments are keyed by the current songId, which follows track switches after
                // each reload.
                bundle.putString("video_id", songId);
                toActivity(DiscussActivity.class, bundle);
                break;
            case R.id.iv_more:
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
                showMoreDialog();
                break;
            case R.id.ll_attention:
                if (TextUtils.isEmpty((String) SPUtils.get(this, "user_id", ""))) {
                    toActivity(ChooseLoginActivity.class, null);
                } else {
                    // Follow or unfollow is chosen from is_attention, which each successful
                    // request flips, so the button toggles.
                    if (9 == is_attention)
                        addUserAttention();
                    else
                        deleteUserAttention();
                }
                break;
            default:
                break;

        }
    }

    /**
     * On a "0000" reply, returns the control to its unfollowed look and lowers the shown count by
     * one: 12 becomes 11. Any other reply, or a failure, changes nothing.
     */
    private void deleteUserAttention() {
        Call<BaseBean> call = RetrofitManager.getInstance().createReq(HomeAPI.class).deleteUserAttention((String) SPUtils.get(this, "user_id", ""), this_music_user_id);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response != null && response.body() != null && response.body().getReturnCode().equals("0000")) {
                    is_attention = 9;
                    tv_author_attention_text.setText("关注");
                    tv_author_attention_num.setTextColor(getResources().getColor(R.color.xiu_yin_text_ADAD));
                    tv_author_attention_text.setTextColor(getResources().getColor(R.color.xiu_yin_text_ADAD));
                    // The pre-decrement changes attention_count before it is shown, so the field
                    // and the label stay equal.
                    tv_author_attention_num.setText("" + --attention_count);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * On a "0000" reply, switches the control to its followed look and raises the shown count by
     * one: 12 becomes 13. Any other reply, or a failure, changes nothing.
     */
    private void addUserAttention() {
        Call<BaseBean> call = RetrofitManager.getInstance().createReq(HomeAPI.class).addUserAttention((String) SPUtils.get(this, "user_id", ""), this_music_user_id);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response != null && response.body() != null && response.body().getReturnCode().equals("0000")) {
                    is_attention = 1;
                    tv_author_attention_text.setText("已关注");
                    tv_author_attention_num.setTextColor(getResources().getColor(R.color.home_item_bg_select));
                    tv_author_attention_text.setTextColor(getResources().getColor(R.color.home_item_bg_select));
                    tv_author_attention_num.setText("" + ++attention_count);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * On success, adds one to praise_count and shows it as the badge, switches the icon and sets
     * is_praise to "1". The count is kept locally until the next reload overwrites it.
     */
    private void addVideoPraise() {
        Call<BaseBean> call = RetrofitManager.getInstance().createReq(HomeAPI.class).addVideoPraise((String) SPUtils.get(this, "user_id", ""), songId);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response != null && response.body() != null && response.body().getReturnCode().equals("0000")) {
                    iv_zan.setMessageNumber(++praise_count);
                    iv_zan.setImageResource(R.drawable.yidianzang_detail);
                    is_praise = "1";
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * Copies the response into the fields used by downloads, sharing and the action buttons, then
     * fills the views. It can run several times (resume, track switch), and each run overwrites
     * all of this state.
     */
    private void initInfo(MusicDetailBean body) {
        this_song_user_id = String.valueOf(body.getUser_id());
        // is_attention arrives as a string and must parse as an integer; parseInt throws for
        // anything else.
        is_attention = Integer.parseInt(body.getIs_attention());
        video_path = body.getVideo_path();
        video_title = body.getVideo_title();
        user_name = body.getUser_name();
        video_pic_path_max = body.getVideo_pic_path_max();

        attention_count = body.getAttention_count();
        setTitle(body.getUser_name(), R.color.detail_title_color);
        tv_author_name.setText(video_title);
        tv_author_attention_num.setText("" + attention_count);
        // A reply can arrive after the activity has started finishing; the image loads are skipped
        // in that case.
        if (!isFinishing())
            Glide.with(this).load(video_pic_path_max).dontAnimate().placeholder(R.drawable.null_pic_three).error(R.drawable.null_pic_three).into(iv_bg);
        if (!isFinishing())
            Glide.with(this).load(body.getHead_img()).dontAnimate().placeholder(R.drawable.null_pic_three).error(R.drawable.null_pic_three).into(iv_head_pic);
        this_music_user_id = String.valueOf(body.getUser_id());
        read_num = body.getRead_num();
        is_praise = body.getIs_praise();
        praise_count = body.getPraise_count();
        iv_zan.setMessageNumber(body.getPraise_count());
        iv_ping_lun.setMessageNumber(body.getDiscuss_count());
        // The max is long_time times 1000, and updateUI feeds getProgress into the bar directly,
        // so both must use that scale; seekTo later receives the same scale back.
        seek_bar_progress.setMax(body.getLong_time() * 1000);
        tv_total_time.setText(MyUtils.formatTotalTime(body.getLong_time()));
        // "9" gets dianzang_detail and any other value gets yidianzang_detail, the same icon
        // addVideoPraise sets after success.
        if ("9".equals(is_praise))
            iv_zan.setImageResource(R.drawable.dianzang_detail);
        else
            iv_zan.setImageResource(R.drawable.yidianzang_detail);
        // The follow control is hidden when the author is the logged-in user.
        if (this_song_user_id.equals(SPUtils.get(this, "user_id", "")))
            ll_attention.setVisibility(View.GONE);
        else
            ll_attention.setVisibility(View.VISIBLE);
        if (9 == is_attention) {
            tv_author_attention_num.setTextColor(getResources().getColor(R.color.xiu_yin_text_ADAD));
            tv_author_attention_text.setTextColor(getResources().getColor(R.color.xiu_yin_text_ADAD));
            tv_author_attention_text.setText("关注");
        } else {
            tv_author_attention_text.setText("已关注");
            tv_author_attention_num.setTextColor(getResources().getColor(R.color.home_item_bg_select));
            tv_author_attention_text.setTextColor(getResources().getColor(R.color.home_item_bg_select));
        }
    }

    private void controlBottom() {
    }

    private static final int SPACE_TIME=300;
    private long lastClickTime=0;
    /**
     * Reports whether at most SPACE_TIME (300 ms) has passed since the previous call, and always
     * records this call's time. Example: calls at 1000 and 1200 ms return false then true; a third
     * at 1600 returns false, since 400 ms have passed since 1200. The first call compares with 0
     * and so returns false.
     */
    public boolean isDoubleClick(){
        long currentTime=System.currentTimeMillis();
        boolean isDoubleClick;
        if (currentTime-lastClickTime>SPACE_TIME){
            isDoubleClick=false;
        }else {
            isDoubleClick=true;
        }
        lastClickTime=currentTime;
        return isDoubleClick;
    }
    private void updateUI() {
        long bufferProgress = MusicManager.get().getBufferedPosition();
        int progress = (int) MusicManager.get().getProgress();
        // Left alone while the thumb is held, so the release seeks where the user let go.
        if (!seek_bar_progress.isPressed()) {
            seek_bar_progress.setProgress(progress);
        }
        seek_bar_progress.setSecondaryProgress((int) bufferProgress);
        // The time label keeps updating while the thumb is held, unlike the bar.
        tv_progress_time.setText(MyUtils.formatMusicTime(MusicManager.get().getProgress()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is stopped and queued refresh messages are removed before myHandler is
        // cleared. Removing the listener stops MusicManager from calling this activity's callbacks
        // after destruction.
        if (scheduledExecutor != null)
            scheduledExecutor.shutdownNow();
        if (musicPlayStateListener != null)
            MusicManager.get().removePlayerEventListener(musicPlayStateListener);
        myHandler.removeMessages(UPDATE_UI);
        myHandler = null;
    }

    /**
     * Builds a new bottom dialog listing MusicManager's playlist each time it opens. The current
     * songId is marked through notifyList, and a label shows the total, such as "共5首" for five
     * songs. Cancel, a tap outside and an item tap all close it through hideMoreList, which also
     * shows the system bars again.
     */
    private void showMoreDialog() {
        bottomDialog = new BottomDialog(this);
        View view = View.inflate(this, R.layout.dialog_more_music, null);
        RecyclerView recycler_view_music = (RecyclerView) view.findViewById(R.id.recycler_view_music);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        mMusicLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        moreMusicListAdapter = new MoreMusicListAdapter(R.layout.item_more_music, MusicManager.get().getPlayList());
        moreMusicListAdapter.notifyList(songId);
        recycler_view_music.setAdapter(moreMusicListAdapter);
        recycler_view_music.setLayoutManager(mMusicLayoutManager);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        tv_total_count.setText("共" + MusicManager.get().getPlayList().size() + "首");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreList();
            }
        });
        bottomDialog.setOnClickOutSideListener(new BottomDialog.OnClickOutSideListener() {
            @Override
            public void onClick() {
                hideMoreList();
            }
        });
        moreMusicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes MusicManager's playlist directly, because the adapter was
                // built on that same list.
                SongInfo songInfo = MusicManager.get().getPlayList().get(position);
                 // Tapping the already marked song does not restart it. Otherwise the new row is
                 // marked and played by index, and both it and the previous currentPlayPosition
                 // row are redrawn. songId itself is updated later, by onMusicSwitch's reload.
                 if(!songInfo.getSongId().equals(songId)){
                     MoreMusicListAdapter listAdapter = (MoreMusicListAdapter) adapter;
                     listAdapter.notifyList(songInfo.getSongId());
                     MusicManager.get().playMusicByIndex(position);
                     adapter.notifyItemChanged(position);
                     adapter.notifyItemChanged(currentPlayPosition);
                 }
                currentPlayPosition = position;
                hideMoreList();
            }
        });
        bottomDialog.addContentView(view);
        bottomDialog.show();
    }

    /**
     * Back first closes an open list dialog and restores the bars; the activity finishes only when
     * no dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (bottomDialog != null && bottomDialog.isShown()) {
            bottomDialog.hide();
            mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
        } else
            finish();
    }

    private void hideMoreList() {
        bottomDialog.hide();
        mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    /**
     * Static, holding only a weak reference, so queued messages don't keep the activity in memory.
     * It runs on the looper of the thread that constructed it in init.
     */
    static class MyHandler extends Handler {


        private WeakReference<MusicDetailActivity> mWeakReference;

        private MyHandler(WeakReference<MusicDetailActivity> mWeakReference) {
            this.mWeakReference = mWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only UPDATE_UI is handled; other message codes are ignored.
            if (what == UPDATE_UI)
                mWeakReference.get().updateUI();
        }
    }

    /**
     * Seeking happens only when the thumb is released. The bar's progress goes straight to seekTo,
     * in the same scale as its max.
     */
    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MusicManager.get().seekTo(seekBar.getProgress());
        }
    }

    /**
     * Keeps the screen in step with MusicManager, whether a change comes from these buttons, the
     * list dialog or elsewhere.
     */
    private class MusicPlayStateListener implements OnPlayerEventListener {

        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            // Switch events within 300 ms of the previous one are ignored. Example: switches at 0,
            // 200 and 400 ms reload only for the first, since each later one is within 300 ms of
            // the one before.
            if (!isDoubleClick()){
                songId = songInfo.getSongId();
                getData();
            }
        }

        @Override
        public void onPlayerStart() {
            // Restarting the ticker here resumes the progress refresh after a pause.
            iv_play.setImageResource(R.drawable.zanting_detail);
            updateProgress();
        }

        @Override
        public void onPlayerPause() {
            // Stopping the ticker on pause freezes the bar and the time label until the next
            // start.
            iv_play.setImageResource(R.drawable.bofang_detail);
            if (scheduledExecutor != null)
                scheduledExecutor.shutdownNow();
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
        public void onAsyncLoading(boolean isLoadingFinish) {

        }
    }

}
