/*
 * Drives the screen shown after recording: the dubbed voice track plays in step with a looping
 * photo slideshow, an optional background track and a script-lyric view, and the result is then
 * exported and published. mMediaPlayer, mLocalBgMediaPlayer, mPhotoMoviePlayer, isComplete and the
 * lyric clock in progress hold the shared playback state, and startMusic and pauseMusic start or
 * stop them together. Export is a chain: dealWater on a pool thread renders the watermark,
 * addWaterToMp4 overlays it, mixSoundAndMusic mixes audio when background music exists, and
 * mixMp4AndMp3 muxes. MyHandler then moves onto the main looper for the cover upload, video
 * upload, addVideo request and share. MyHandler also carries progress ticks, errors and
 * voice-conversion results back to the main looper.
 */
package com.ralvomex.xiuyin.recording;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.BarHide;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureMovieRender;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.recording.adapter.FilterAdapter;
import com.ralvomex.xiuyin.recording.bean.FilterBean;
import com.ralvomex.xiuyin.recording.bean.JuBenDetailBean;
import com.ralvomex.xiuyin.util.FileUtil;
import com.ralvomex.xiuyin.util.GJsonUtils;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;
import com.ralvomex.xiuyin.util.upload.CommonPicAsyncTask;
import com.ralvomex.xiuyin.util.upload.CommonVideoAsyncTask;
import com.ralvomex.xiuyin.util.upload.WhenAsyncTaskFinished;
import com.ralvomex.xiuyin.view.ChangeVolumeDialog;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.ralvomex.xiuyin.view.DealVolumeView;
import com.ralvomex.xiuyin.view.lrc.LrcRow;
import com.ralvomex.xiuyin.view.lrc.LrcView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fmod.FMOD;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements WhenAsyncTaskFinished so the cover and video upload tasks report back here, which
 * moves the publish chain to its next step.
 */
public class HandleXiuYin extends BaseActivity implements WhenAsyncTaskFinished {

    /**
     * Message codes handled by MyHandler. They must stay distinct from each other and from
     * START_PHOTO_MOVIE (3). MIX_VOICE and MODE_ROBOT are both 6, but they live in separate
     * namespaces and are never compared.
     */
    private static int UPDATE_UI = 888;
    /**
     * Sent delayed by onKeyDown so the system bars are hidden again 2 s after a volume key press.
     */
    private static int HIDEBAR = 998;
    /**
     * Posted by mixMp4AndMp3 from a worker thread once resultMp4 exists, so the upload chain
     * begins on the main looper.
     */
    private static int UPLOAD_IMAGE = 999;
    private static int SHOW_TOAST = 898;
    private static int MIX_VOICE = 6;
    private static int MIX_VIDEO_AUDIO = 8;
    private static int CHANGE_SUCCESS = 777;
    /**
     * Carries the failure text in msg.obj; MyHandler shows it through showError.
     */
    private static int ERROR = 123;
    /**
     * Voice modes. Each value is also the position of its entry in mFilterList as built by
     * initListData, from 0 for the unchanged voice to 6 for the robot voice, and dealSound and
     * changeSoundSuccess switch on that position.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LUOLI = 1;
    public static final int MODE_DASHU = 2;
    public static final int MODE_JINGSONG = 3;
    public static final int MODE_GAOGUAI = 4;
    public static final int MODE_KONGLING = 5;
    public static final int MODE_ROBOT = 6;

    //------------加载变声所需的原生库----------------------
    static {
        // Loaded when the class initialises, so the native fix method is linked before any
        // instance exists; a library that cannot be found makes class loading fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("fmodL");
        System.loadLibrary("fmod");
        System.loadLibrary("sound");
    }

    /**
     * Native voice conversion of source. dealSound only calls it from executorService threads,
     * passing this activity. dealSound treats the existence of the per-mode change_wav_path_* file
     * as a sign that a conversion already ran, and changeSoundSuccess plays that file.
     */
    public native void fix(String source, int fMode, int Mode, HandleXiuYin activity);

    /**
     * Completion hook for a voice conversion. It closes the loading dialog and posts
     * CHANGE_SUCCESS, so the player is rebuilt on the main looper whichever thread calls this.
     */
    public void changeSuccess() {
        cancelLoadingProgress();
        myHandler.sendEmptyMessage(CHANGE_SUCCESS);
    }

    /**
     * These fields are assigned by HandleXiuYin$$ViewBinder, which writes them directly, so they
     * cannot be private.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * Full-screen touch surface. In init, when background music was chosen, a tap toggles playback
     * and a vertical drag reports a volume percent.
     */
    @Bind(R.id.view_bg)
    DealVolumeView view_bg;
    @Bind(R.id.tv_add_music)
    TextView tv_add_music;
    @Bind(R.id.iv_play_state)
    ImageView iv_play_state;
    @Bind(R.id.recycler_view_filter)
    RecyclerView recycler_view_filter;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.lrcv_lrc)
    LrcView lrcvLrc;
    @Bind(R.id.gl_texture)
    GLTextureView mGLTextureView;
    @Bind(R.id.rl_water)
    RelativeLayout rl_water;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_user_id)
    TextView tv_user_id;

    /**
     * True from the first changingVolume of a drag until onUp, so the volume dialog is shown once
     * per drag instead of on every move.
     */
    private boolean volumeIsShowing;

    protected ChangeVolumeDialog mVolumeDialog;

    private RecyclerView.LayoutManager mFilterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    private List<FilterBean> mFilterList = new ArrayList<>();
    private FilterAdapter mFilterAdapter;
    /**
     * Voice mode whose converted file changeSoundSuccess plays. It starts at MODE_NORMAL, matching
     * the entry initListData marks selected.
     */
    private int currentSelectFilter = 0;
    /**
     * Created first in init, before any callback that can post to it is registered.
     */
    private MyHandler myHandler;

    /**
     * Cached pool that runs the watermark export, the native voice conversions and the share call
     * off the main thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Recorded video passed in the intent; it is the input of the watermark overlay.
     */
    private String videoPath;
    private String mp4_path = Environment.getExternalStorageDirectory() + "/xiuyin/temp/" + System.currentTimeMillis() + "xiu.mp4";
    /**
     * Time-stamped temp output of the voice and background mix. Without background music
     * addWaterToMp4 points it at record_mp3_path instead, so mixMp4AndMp3 always takes its audio
     * from this field.
     */
    private String mixMp3 = MyUtils.getTemp_path() + System.currentTimeMillis() + "reduce.m4a";

    private VideoEditor mEditor;

    /**
     * Set when the voice track finishes. The next play press sees it and seeks the track and the
     * progress bar to 0 before starting.
     */
    private boolean isComplete = false;

    /**
     * Posts UPDATE_UI every 300 ms while playing. It is replaced on each start and shut down on
     * pause, completion, export and destroy.
     */
    private ScheduledExecutorService scheduledExecutor;

    private boolean isAlreadyStart = false;
    /**
     * Set by dealSound so the rebuilt voice player starts as soon as it is prepared.
     */
    private boolean isChangeVoice = false;
    /**
     * True when the intent carried a bg_music path. It decides whether playback drives a second
     * player, whether the drag gesture exists and whether export mixes audio.
     */
    private boolean isChooseBgMusic = false;
    private HeadsetReceiver headsetReceiver;

    private String mp3FilePath;
    private String imageFileText;
    private String change_wav_path_luoli;
    private String change_wav_path_dashu;
    private String change_wav_path_jingsong;
    private String change_wav_path_gaoguai;
    private String change_wav_path_kongling;
    private String change_wav_path_robut;
    /**
     * Path of the selected voice file; dealSound sets it to the file of the chosen mode.
     */
    private String change_wav_path;

    private String bg_music;
    private String bg_music_title;
    private String user_id;
    private String script_id;

    private String result_mp3_path;
    /**
     * Final muxed MP4 under the app root. It is uploaded, then handed to the media scanner after a
     * successful publish.
     */
    private String resultMp4;
    /**
     * Temp MP4 with the watermark overlaid; named with timeStr, so each export minute gets its own
     * file.
     */
    private String videoWaterPath;
    /**
     * Cached PNG of the rendered watermark. It is keyed by user id and the MD5 of the head image,
     * so a new avatar produces a new file instead of reusing the old one.
     */
    private String waterFilePath;
    private String headImageMd5;

    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.SCALE_TRANS;

    /**
     * Replaced in init by intent extras, 0 when absent, and sent as the video size in addVideo.
     */
    private int videoWidth = 540;
    private int videoHeight = 960;
    private int bitRate = 2000000;
    private int frameRate = 25;
    private int iFrameInterval = 1;
    private PhotoMovie mPhotoMovie;

    private GLSurfaceMovieRenderer mMovieRenderer;

    private PhotoMoviePlayer mPhotoMoviePlayer;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mLocalBgMediaPlayer;

    private List<LrcRow> lrcRows;
    private List<String> imageList = new ArrayList<>();
    /**
     * Local background image from the intent until the cover upload succeeds. After that it holds
     * the server pic_path used by addVideo and the share card.
     */
    private String currentCover = "";
    private String address;
    private String label_id;
    private String label_name;
    private String title;
    private String record_mp3_path;   //配音后的音轨
    /**
     * Length in whole seconds sent with addVideo. It starts from the intent and is recomputed by
     * setMusicProgress whenever a voice player is prepared.
     */
    private int audioLength;

    /**
     * Background gain in 0..1, set by the drag gesture. It is the background player's volume and
     * the gain of the second input in mixSoundAndMusic.
     */
    private double currentVolume = 0.5;
    /**
     * Posted when the slideshow is prepared, so PhotoMoviePlayer.start runs on the main looper.
     */
    private static int START_PHOTO_MOVIE = 3;

    private int coverWidth;
    private int coverHeight;
    /**
     * Server path of the uploaded video, taken from tv_path and passed to addVideo.
     */
    private String uploadVideoPath;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_handle_xiu_yin;
    }

    @Override
    protected void init() {
        // Hides the system bars for a full-screen preview. hideBar and the dialog dismiss listener
        // apply the same flag again later.
        mImmersionBar.reset();
        mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // The weak reference lets a finished activity be collected while messages are still
        // queued.
        myHandler = new MyHandler(new WeakReference<>(this));

        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Unregistered in onDestroy. The receiver retunes the background player when a wired
        // headset is plugged in or out.
        registerReceiver(headsetReceiver, intentFilter);      //耳机监听

        user_id = (String) SPUtils.get(this, "user_id", "");
        String head_img = (String) SPUtils.get(this, "head_img", "");
        headImageMd5 = MyUtils.getMD5(head_img, user_id);

        tv_user_id.setText(user_id);
        Glide.with(this).load(head_img).dontAnimate().placeholder(R.drawable.null_pic_three).error(R.drawable.null_pic_three).into(iv_head);

        waterFilePath = this.getCacheDir() + "/XiuYin/" + user_id + "/" + headImageMd5 + "water.png";
        // The timestamp has minute resolution, so two exports in the same minute share a name, and
        // the later ffmpeg run overwrites the earlier file because of -y.
        String timeStr = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd_HHmm", Locale.CHINA));
        videoWaterPath = MyUtils.getTemp_path() + "water" + timeStr + ".mp4";
        // The editor and FMOD are set up before any mix or voice conversion can run.
        initVideoEdit();
        FMOD.init(this);
        videoPath = getIntent().getStringExtra("videoPath");      //录好的视频
        // image_json must be present in the extras. The parsed paths feed the slideshow that
        // initMoviePlayer builds below.
        imageList.addAll(GJsonUtils.jsonToList((String) getIntent().getExtras().get("image_json")));   //图片集合
        script_id = getIntent().getStringExtra("script_id");
        // With a script id the lyric view is shown and filled later by queryJuBenDetail. Without
        // one it stays hidden, and reStartLrcTimer never starts the lyric clock.
        if (!TextUtils.isEmpty(script_id)) {
            lrcvLrc.setVisibility(View.VISIBLE);
            queryJuBenDetail();
        } else {
            lrcvLrc.setVisibility(View.GONE);
        }
        bg_music = getIntent().getStringExtra("bg_music");
        bg_music_title = getIntent().getStringExtra("bg_music_title");
        videoWidth = getIntent().getIntExtra("videoWidth", 0);
        videoHeight = getIntent().getIntExtra("videoHeight", 0);
        mp3FilePath = getIntent().getStringExtra("mp3FilePath");
        imageFileText = getIntent().getStringExtra("imageFileText");
        currentCover = getIntent().getStringExtra("background");
        label_id = getIntent().getStringExtra("label_id");
        title = getIntent().getStringExtra("title");  //视频名称
        label_name = getIntent().getStringExtra("label_name");
        record_mp3_path = getIntent().getStringExtra("record_mp3_path");
        audioLength = getIntent().getIntExtra("audioLength", 0);

        change_wav_path = mp3FilePath + "target.wav";
        change_wav_path_luoli = MyUtils.getTemp_path() + "luoli.wav";
        change_wav_path_dashu = MyUtils.getTemp_path() + "dashu.wav";
        change_wav_path_jingsong = MyUtils.getTemp_path() + "jingsong.wav";
        change_wav_path_gaoguai = MyUtils.getTemp_path() + "gaoguai.wav";
        change_wav_path_kongling = MyUtils.getTemp_path() + "kongling.wav";
        change_wav_path_robut = MyUtils.getTemp_path() + "jiqiren.wav";

        initMoviePlayer();
        // Both branches load the same dubbed track; only isChooseBgMusic differs. In onPrepared it
        // decides whether the background player must be prepared before playback starts.
        if (!TextUtils.isEmpty(bg_music)) {
            isChooseBgMusic = true;
            initMusicPlayer(record_mp3_path);
        } else {
            isChooseBgMusic = false;
            initMusicPlayer(record_mp3_path);
        }

        initListData();
        mFilterAdapter = new FilterAdapter(R.layout.item_filter, mFilterList);
        recycler_view_filter.setLayoutManager(mFilterLayoutManager);
        recycler_view_filter.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(new MyItemClickListener(2));


        // All four views send their taps to onClick.
        iv_play_state.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        tv_add_music.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // The output is named after the background track title when there is one, otherwise after
        // timeStr.
        if (!TextUtils.isEmpty(bg_music_title)) {
            resultMp4 = MyUtils.getRootPath() + bg_music_title + ".mp4";
        } else {
            resultMp4 = MyUtils.getRootPath() + timeStr + ".mp4";
        }


        setOnDialogStateListener(new OnDialogStateListener() {
            @Override
            public void onDismiss() {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        });

        // The drag-to-volume gesture is wired only when background music exists, and mVolumeDialog
        // is created only in that case.
        if (isChooseBgMusic) {
            initVolumeDialog();
            view_bg.setOnGetVolumeListener(new DealVolumeView.OnGetVolumeListener() {
                @Override
                public void changingVolume(int volumePerent) {   //正在滑动
                    if (!volumeIsShowing) {
                        volumeIsShowing = true;
                        mVolumeDialog.show();
                    }

                    // The icon is chosen before clamping, so a drag past 0 still shows the muted
                    // icon.
                    if (volumePerent <= 0) {
                        mVolumeDialog.setVolumeBackground(R.drawable.close_volume);
                    } else {
                        mVolumeDialog.setVolumeBackground(R.drawable.add_volume);
                    }

                    if (volumePerent > 100) {
                        volumePerent = 100;
                    } else if (volumePerent < 0) {
                        volumePerent = 0;
                    }

                    mVolumeDialog.setVolumeProgress(volumePerent);

                    // Maps the clamped percent to a 0..1 gain, for example 35 to 0.35. The gain is
                    // applied to both background channels and kept in currentVolume for the later
                    // mix.
                    float v = Float.parseFloat((volumePerent / 100.00) + "");
                    mLocalBgMediaPlayer.setVolume(v, v);
                    currentVolume = v;
                }

                @Override
                public void onUp(int finalPerent) {
                    volumeIsShowing = false;
                    mVolumeDialog.hide();
                    hideBar();
                }

                @Override
                public void onClick() {   //单击
                    // A tap while the voice plays pauses everything. Otherwise a finished run
                    // restarts from 0, and an interrupted one resumes where it stopped.
                    if (mMediaPlayer.isPlaying()) {
                        pauseMusic();
                    } else {
                        if (isChooseBgMusic) {
                            if (isComplete) {
                                isComplete = false;
                                mMediaPlayer.seekTo(0);
                                progress_bar.setProgress(0);
                                startMusic();
                            } else {
                                startMusic();
                            }
                        } else {
                            startMusic();
                        }
                    }
                }
            });
        }

    }


    /**
     * Only called when background music is chosen, so mVolumeDialog stays null otherwise;
     * onDestroy checks for that.
     */
    private void initVolumeDialog() {
        mVolumeDialog = new ChangeVolumeDialog(this);
    }

    /**
     * Builds the lyric rows: a title row from 0 up to the first line's begin time, then one row
     * per script line with its start and its duration in ms. Times are seconds with a fraction;
     * begin 9.25 and end 12.5 give timeStr 00:09:25, time 9250 and totalTime 3250. The list must
     * not be empty, and a one-digit begin time must contain a dot, or indexing throws.
     */
    private void getLrcRows(JuBenDetailBean juBenDetailBean) {
        List<JuBenDetailBean.ListBean> list = juBenDetailBean.getList();
        lrcRows = new ArrayList<>();


        String title_begin_time = list.get(0).getBegin_time();    //第一句字幕的起始时间即标题的结束时间，标题从00:00:00开始

        String[] titleBeginStr = title_begin_time.split("\\.");
        String titleBegin = "";
        if (titleBeginStr[0].length() == 1) {    //比如: title_begin_time：9.23s
            titleBegin = "00:" + titleBeginStr[0] + "0:" + titleBeginStr[1];
        } else {     //比如: title_begin_time：11.22s
            titleBegin = "00:" + title_begin_time.replace(".", ":");
        }

        LrcRow titleLrcRow = new LrcRow();
        titleLrcRow.setTimeStr("00:00:00");
        // The title row uses the first line's begin time for both time and totalTime, so it covers
        // 0 up to where the first line starts.
        titleLrcRow.setTime((int) (Double.parseDouble(title_begin_time) * 1000));
        titleLrcRow.setTotalTime((int) (Double.parseDouble(title_begin_time) * 1000));
        titleLrcRow.setContent(juBenDetailBean.getScript_title());
        lrcRows.add(titleLrcRow);

        for (int i = 0; i < list.size(); i++) {
            JuBenDetailBean.ListBean listBean = list.get(i);
            String begin_time = listBean.getBegin_time();
            String end_time = listBean.getEnd_time();

            String[] beginStr = begin_time.split("\\.");
            String beginTimeStr = "";
            // One-digit seconds get a leading 0 (9.25 becomes 00:09:25). Two-digit seconds only
            // swap the dot (11.25 becomes 00:11:25).
            if (beginStr[0].length() == 1) {    //比如: begin_time：9.23s

                beginTimeStr = "00:0" + beginStr[0] + ":" + beginStr[1];
            } else {     //比如: begin_time：11.22s

                beginTimeStr = "00:" + begin_time.replace(".", ":");
            }

            //------------毫秒间隔-----------------------------
            int millBeginTime = (int) (Double.parseDouble(begin_time) * 1000);      //毫秒
            int millEndTime = (int) (Double.parseDouble(end_time) * 1000);          //毫秒
            int totalTime = millEndTime - millBeginTime;

            LrcRow lrcRow = new LrcRow();
            lrcRow.setTimeStr(beginTimeStr);
            lrcRow.setTime(millBeginTime);
            lrcRow.setTotalTime(totalTime);
            lrcRow.setContent(listBean.getText());

            lrcRows.add(lrcRow);
        }
        lrcvLrc.setLrcRows(lrcRows);
    }


    /**
     * Lyric clock in ms. It is advanced by 500 on each tick instead of being read from the player,
     * and reset only on completion, so a pause keeps its place.
     */
    private int progress;

    /**
     * Posts itself again every 500 ms while isRunning. stopLrcTimer clears the flag and removes
     * any queued copy, which ends the chain.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                setProgress();
                myHandler.postDelayed(runnable, 500);
            }

        }
    };

    private void setProgress() {
        progress += 500;
        lrcvLrc.seekTo(progress, false);
    }

    private boolean isRunning;

    /**
     * Stops any running chain first, so repeated starts never leave two clocks advancing progress
     * at double speed.
     */
    private void reStartLrcTimer() {
        if (!TextUtils.isEmpty(script_id)) {
            stopLrcTimer();
            isRunning = true;
            myHandler.post(runnable);
        }
    }

    private void stopLrcTimer() {
        isRunning = false;
        myHandler.removeCallbacks(runnable);
    }


    /**
     * Renders the slideshow into mGLTextureView, looping. Once prepared it is started through
     * START_PHOTO_MOVIE; prepare errors are only logged.
     */
    private void initMoviePlayer() {
        mMovieRenderer = new GLTextureMovieRender(mGLTextureView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(this);
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(new IMovieTimer.MovieListener() {
            @Override
            public void onMovieUpdate(int frame) {

            }

            @Override
            public void onMovieStarted() {

            }

            @Override
            public void onMoviedPaused() {

            }

            @Override
            public void onMovieResumed() {

            }

            @Override
            public void onMovieEnd() {

            }
        });
        mPhotoMoviePlayer.setLoop(true);

        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer moviePlayer, float progress) {

            }

            @Override
            public void onPrepared(PhotoMoviePlayer moviePlayer, int w, int h) {
                myHandler.sendEmptyMessage(START_PHOTO_MOVIE);
            }

            @Override
            public void onError(PhotoMoviePlayer moviePlayer) {
                Log.e("onPrepare", "onPrepare error");

            }
        });

        startPlay();
    }

    /**
     * Wraps each image path from the intent as photo data, builds the movie with mMovieType and
     * starts asynchronous preparation.
     */
    private void startPlay() {
        List<PhotoData> photoDatas = new ArrayList<>(imageList.size());
        for (String url : imageList) {
            PhotoData photoData = new SimplePhotoData(this, url, 2);
            photoDatas.add(photoData);
        }

        PhotoSource photoSource = new PhotoSource(photoDatas);
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);

        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }


    /**
     * The encode-change listener only tells the user that the editor switched to software
     * encoding; progress reports are ignored.
     */
    private void initVideoEdit() {
        mEditor = new VideoEditor();
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
            }
        });
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {

            @Override
            public void onChanged(VideoEditor v, boolean isSoft) {
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the voice player with one for url and prepares it asynchronously. The old player is
     * released first, so only one voice player exists at a time. An IOException from setDataSource
     * is only logged.
     */
    private void initMusicPlayer(String url) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();

            //-----------监听音频播放完毕---------------
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the slideshow, background track, progress ticks and lyric
                    // clock all stop, and the bar is filled. isComplete makes the next play press
                    // restart from 0.
                    isComplete = true;
                    stopLrcTimer();
                    // A replay starts from 0, so the lyrics follow it from the start.
                    progress = 0;
                    iv_play_state.setVisibility(View.VISIBLE);
                    Log.e("??????", "onCompletion");
                    if (mPhotoMoviePlayer != null) {
                        mPhotoMoviePlayer.pause();
                    }
                    if (mLocalBgMediaPlayer != null) {
                        mLocalBgMediaPlayer.pause();
                    }
                    if (scheduledExecutor != null) {
                        scheduledExecutor.shutdownNow();
                    }

                    progress_bar.setProgress(progress_bar.getMax());
                }
            });


            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The bar's max becomes the track duration in ms, so updateUI's ratio maps
                    // straight to the playback position.
                    setMusicProgress();

                    // With background music, playback waits until that player is prepared too; its
                    // onPrepared rewinds the voice and starts both.
                    if (isChooseBgMusic) {
                        initBgMusicPlayer(bg_music);
                    } else {
                        startMusic();
                    }

                    if (isChangeVoice) {
                        isChangeVoice = false;
                        startMusic();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the background player for the given path and prepares it asynchronously. The gain
     * in effect at preparation is currentVolume (0.5 by default), since that setVolume runs last.
     */
    private void initBgMusicPlayer(String bg_music) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();  //查看是否有线耳机

        if (mLocalBgMediaPlayer != null) {
            mLocalBgMediaPlayer.release();
            mLocalBgMediaPlayer = null;
        }

        try {
            mLocalBgMediaPlayer = new MediaPlayer();
            mLocalBgMediaPlayer.setDataSource(bg_music);
            mLocalBgMediaPlayer.prepareAsync();
            if (isWiredHeadsetOn) {
                mLocalBgMediaPlayer.setVolume(0.1f, 0.1f);
            } else {
                mLocalBgMediaPlayer.setVolume(0, 0);
            }

            mLocalBgMediaPlayer.setVolume(Float.parseFloat(currentVolume + ""), Float.parseFloat(currentVolume + ""));


            //-----------监听音频播放完毕---------------
            mLocalBgMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });


            mLocalBgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The voice track and the bar go back to 0, so both tracks start together from
                    // the beginning.
                    mMediaPlayer.seekTo(0);
                    progress_bar.setProgress(0);
                    startMusic();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * audioLength rounds the duration to whole seconds; for example 12600 ms gives 13.
     */
    private void setMusicProgress() {
        progress_bar.setMax(mMediaPlayer.getDuration());

        audioLength = Math.round(mMediaPlayer.getDuration() / 1000.0f);
    }


    /**
     * First export step, run on an executorService thread. When the cached PNG is missing,
     * rl_water is drawn into a bitmap, scaled to 540x960 (a 1080x1920 view scales by 0.5 on each
     * axis), written as PNG and then overlaid. When the PNG exists it is overlaid directly.
     */
    private void dealWater() {
        File file = new File(waterFilePath);
        if (!file.exists()) {

            Bitmap bitmap = Bitmap.createBitmap(rl_water.getWidth(), rl_water.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rl_water.draw(canvas);

            Matrix matrix = new Matrix();
            float scaleWidth = 540.0f / bitmap.getWidth();
            float scaleHeight = 960.0f / bitmap.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            //  写入缓存文件
            try {
                // addWaterToMp4 is reached only after the stream is flushed and closed, so ffmpeg
                // reads a complete PNG.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();

                addWaterToMp4();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // 位图回收
            if (bitmap != null && !bitmap.isRecycled()) {
                // The scaled bitmap is recycled whether or not the write succeeded.
                bitmap.recycle();
            }
        } else {
            addWaterToMp4();
        }


    }

    /**
     * Overlays the PNG at the top-left corner of the recorded video into videoWaterPath,
     * overwriting any file already there because of -y. Success continues the chain inside the
     * callback. Failure closes the dialog and posts ERROR.
     */
    private void addWaterToMp4() {
        Log.e("??????", "addWaterToMp4");
        CmdList cmd = new CmdList();

        cmd.append("ffmpeg");
        cmd.append("-i");                               //输入
        cmd.append(videoPath);

        cmd.append("-i");
        cmd.append(waterFilePath);

        cmd.append("-filter_complex").append("overlay=0:0");      //视频水印
        cmd.append("-y").append(videoWaterPath);

        String[] cmds = new String[cmd.size()];
        cmds = cmd.toArray(cmds);

        FFmpegCmd.exec(cmds, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("??????", "onSuccess");

                // With background music, the voice is mixed first. Without it, the dub track
                // itself becomes the audio to mux, skipping the mix. Both run on this pool
                // thread, not on the main looper.
                if (isChooseBgMusic) {
                    mixSoundAndMusic();
                } else {
                    mixMp3 = record_mp3_path;
                    mixMp4AndMp3();
                }
            }

            @Override
            public void onFailure() {
                Log.e("??????", "onFailure");
                cancelLoadingProgress();
                Message message = myHandler.obtainMessage(ERROR);
                message.obj = "添加水印出错";
                myHandler.sendMessage(message);
            }

            @Override
            public void onProgress(float progress) {

            }

        });
    }


    /**
     * 初始化筛选列表数据
     */
    private void initListData() {

        FilterBean yuanShengFilterBean = new FilterBean();
        FilterBean luoliFilterBean = new FilterBean();
        FilterBean dashuFilterBean = new FilterBean();
        FilterBean jingsongFilterBean = new FilterBean();
        FilterBean gaoguaiFilterBean = new FilterBean();

        FilterBean konglingFilterBean = new FilterBean();
        FilterBean robotFilterBean = new FilterBean();

        // The unchanged voice starts selected, matching currentSelectFilter 0.
        yuanShengFilterBean.setPath_choose(R.drawable.yuansheng_choose);
        yuanShengFilterBean.setPath_normal(R.drawable.yuansheng_nor);
        yuanShengFilterBean.setFilterName("原声");
        yuanShengFilterBean.setSelect(true);

        luoliFilterBean.setPath_choose(R.drawable.luoli_choose);
        luoliFilterBean.setPath_normal(R.drawable.luoli_nor);
        luoliFilterBean.setFilterName("萝莉");

        dashuFilterBean.setPath_choose(R.drawable.dashu_choose);
        dashuFilterBean.setPath_normal(R.drawable.dashu_nor);
        dashuFilterBean.setFilterName("大叔");

        jingsongFilterBean.setPath_choose(R.drawable.jingsong_choose);
        jingsongFilterBean.setPath_normal(R.drawable.jingsong_nor);
        jingsongFilterBean.setFilterName("惊悚");

        gaoguaiFilterBean.setPath_choose(R.drawable.gaoguai_choose);
        gaoguaiFilterBean.setPath_normal(R.drawable.gaoguai_nor);
        gaoguaiFilterBean.setFilterName("搞怪");

        konglingFilterBean.setPath_choose(R.drawable.kongling_choose);
        konglingFilterBean.setPath_normal(R.drawable.kongling_nor);
        konglingFilterBean.setFilterName("空灵");

        robotFilterBean.setPath_choose(R.drawable.kongling_choose);
        robotFilterBean.setPath_normal(R.drawable.kongling_nor);
        robotFilterBean.setFilterName("机器人");

        // The order of the add calls fixes each entry's position, which has to equal its MODE_
        // constant for dealSound and changeSoundSuccess.
        mFilterList.add(yuanShengFilterBean);
        mFilterList.add(luoliFilterBean);
        mFilterList.add(dashuFilterBean);
        mFilterList.add(jingsongFilterBean);
        mFilterList.add(gaoguaiFilterBean);
        mFilterList.add(konglingFilterBean);
        mFilterList.add(robotFilterBean);
    }


    /**
     * Handles back, the preview surface, the export trigger and the play button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showCancelDialog();
                break;
            // Here view_bg toggles playback only when no background music was chosen. With music
            // this case does nothing, and taps are handled by the volume listener's onClick.
            case R.id.view_bg:
                if (TextUtils.isEmpty(bg_music)) {
                    if (mMediaPlayer.isPlaying()) {
                        pauseMusic();
                    } else {
                        if (isChooseBgMusic) {
                            if (isComplete) {
                                isComplete = false;
                                mMediaPlayer.seekTo(0);
                                progress_bar.setProgress(0);
                                if (mLocalBgMediaPlayer != null) {
                                    mLocalBgMediaPlayer.seekTo(0);
                                }
                                startMusic();
                            } else {
                                startMusic();
                            }

                        } else {
                            startMusic();
                        }
                    }
                }

                break;
            // Starts the export. All playback stops, the GL renderer is released and the preview
            // hidden, then the watermark step runs off the main thread under a loading dialog.
            case R.id.tv_add_music:
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
                if (mLocalBgMediaPlayer != null) {
                    mLocalBgMediaPlayer.pause();
                }
                if (scheduledExecutor != null) {
                    scheduledExecutor.shutdownNow();
                }
                mPhotoMoviePlayer.pause();
                mMovieRenderer.release();
                mGLTextureView.setVisibility(View.GONE);
                showLoadingDialog("处理水印...");

                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        dealWater();
                    }
                });

                break;
            case R.id.iv_play_state:
                if (mMediaPlayer.isPlaying()) {
                    pauseMusic();
                } else {
                    if (isChooseBgMusic) {
                        if (isComplete) {
                            isComplete = false;
                            // A replay also rewinds the lyric view and restarts its clock.
                            if (!TextUtils.isEmpty(script_id)) {
                                lrcvLrc.seekTo(0, false);
                                reStartLrcTimer();
                            }
                            mMediaPlayer.seekTo(0);
                            progress_bar.setProgress(0);
                            startMusic();
                        } else {
                            startMusic();
                        }
                    } else {
                        startMusic();
                    }
                }
                break;
        }
    }


    /**
     * 混音
     */
    private void mixSoundAndMusic() {
        setDialogMessage("处理音频...");
        List<String> list = new ArrayList<>();
        // Both inputs are converted to 44.1 kHz float stereo so amerge can join them. The voice
        // keeps gain 1 and the background gets currentVolume, for example 0.3 after a drag to 30.
        // amerge stacks the two stereo streams into four channels, and -ac 2 downmixes them back
        // to stereo.
        String format = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1]; [1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + currentVolume + "[a2]; [a1][a2]amerge=inputs=2[aout]";
        list.add("-threads");
        list.add("10");

        list.add("-i");
        list.add(record_mp3_path);
        list.add("-i");
        list.add(bg_music);
        list.add("-filter_complex");
        list.add(format);
        list.add("-map");
        list.add("[aout]");
        list.add("-ac");
        list.add("2");
        list.add("-y");
        list.add(mixMp3);

        String[] command = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            command[i] = list.get(i);
        }

        // Runs synchronously on the calling thread. A result of 0 continues to muxing; any other
        // result deletes the partial mix and posts ERROR.
        int result = mEditor.executeVideoEditor(command);  //合成录音跟背景音乐
        if (result == 0) {
            mixMp4AndMp3();
        } else {
            LanSongFileUtil.deleteFile(mixMp3);
            cancelLoadingProgress();
            Message message = myHandler.obtainMessage(ERROR);
            message.obj = "合并录音跟背景音乐出错";
            myHandler.sendMessage(message);
        }

        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {

            }
        });
    }

    /**
     * Single-button notice. Both callbacks are empty, so the dialog only closes.
     */
    private void showError(String msg) {
        MyUtils.showConfirmDialog(this, "温馨提示", msg, "我知道了", "", null, false, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * 合并视频跟音频
     */
    private void mixMp4AndMp3() {
        // Final local step, running on the same worker thread as the mix.
        setDialogMessage("处理视频...");
        List<String> list = new ArrayList<>();

        list.add("-i");
        list.add(videoWaterPath);      //视频

        list.add("-i");
        list.add(mixMp3);   //音频

        // Both streams are copied without re-encoding, so the watermarked video and the mixed
        // audio go into resultMp4 unchanged.
        list.add("-vcodec");
        list.add("copy");

        list.add("-acodec");
        list.add("copy");
        list.add("-y");
        list.add(resultMp4);

        String[] command = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            command[i] = list.get(i);
        }

        int result = mEditor.executeVideoEditor(command);
        if (result == 0) {
            // Success hands over to the main looper, where uploadImage starts the network steps.
            myHandler.sendEmptyMessage(UPLOAD_IMAGE);
        } else {
            LanSongFileUtil.deleteFile(resultMp4);
            cancelLoadingProgress();
            Message message = myHandler.obtainMessage(ERROR);
            message.obj = "mixMp4AndMp3出错";
            myHandler.sendMessage(message);
        }
    }


    /**
     * Switches the voice track to the mode at position. MODE_NORMAL plays the dub directly. Every
     * other mode plays its converted WAV if it already exists in the temp folder; otherwise fix
     * runs on a pool thread under a loading dialog, and changeSuccess later plays the result.
     * isChangeVoice makes the new player start once prepared.
     */
    private void dealSound(int position) {
        isChangeVoice = true;
        switch (position) {
            case MODE_NORMAL:
                initMusicPlayer(record_mp3_path);
                break;
            case MODE_LUOLI:
                File luoliWav = new File(change_wav_path_luoli);
                if (luoliWav.exists()) {
                    initMusicPlayer(change_wav_path_luoli);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_LUOLI, MODE_LUOLI, HandleXiuYin.this);
                        }
                    });
                }
                // change_wav_path follows the chosen mode even while its conversion is still
                // running.
                change_wav_path = change_wav_path_luoli;
                break;
            case MODE_DASHU:
                File dashuWav = new File(change_wav_path_dashu);
                if (dashuWav.exists()) {
                    initMusicPlayer(change_wav_path_dashu);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_DASHU, MODE_DASHU, HandleXiuYin.this);
                        }
                    });
                }
                change_wav_path = change_wav_path_dashu;
                break;
            case MODE_JINGSONG:
                File jingsongWav = new File(change_wav_path_jingsong);
                if (jingsongWav.exists()) {
                    initMusicPlayer(change_wav_path_jingsong);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_JINGSONG, MODE_JINGSONG, HandleXiuYin.this);
                        }
                    });
                }
                change_wav_path = change_wav_path_jingsong;
                break;
            case MODE_GAOGUAI:
                File gaoguaiWav = new File(change_wav_path_gaoguai);
                if (gaoguaiWav.exists()) {
                    initMusicPlayer(change_wav_path_gaoguai);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_GAOGUAI, MODE_GAOGUAI, HandleXiuYin.this);
                        }
                    });
                }
                change_wav_path = change_wav_path_gaoguai;
                break;
            case MODE_KONGLING:
                File konglingWav = new File(change_wav_path_kongling);
                if (konglingWav.exists()) {
                    initMusicPlayer(change_wav_path_kongling);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_KONGLING, MODE_KONGLING, HandleXiuYin.this);
                        }
                    });
                }
                change_wav_path = change_wav_path_kongling;
                break;
            case MODE_ROBOT:
                File robotWav = new File(change_wav_path_robut);
                if (robotWav.exists()) {
                    initMusicPlayer(change_wav_path_robut);
                } else {
                    showLoadingDialog("变声中...");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            fix(record_mp3_path, MODE_ROBOT, MODE_ROBOT, HandleXiuYin.this);
                        }
                    });
                }
                change_wav_path = change_wav_path_robut;
                break;
        }
    }


    /**
     * Pauses the GL view and the slideshow and closes the loading dialog. onResume restarts the
     * slideshow unless a share is returning.
     */
    @Override
    public void onPause() {
        super.onPause();
        mGLTextureView.onPause();
        mPhotoMoviePlayer.pause();
        cancelLoadingProgress();
    }


    /**
     * Progress is position divided by duration, times the bar max. With max set to the duration,
     * 15000 of 30000 ms gives 15000, half the bar.
     */
    private void updateUI() {
        if (mMediaPlayer != null) {
            int current = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();
            int progress = (int) (((float) current / duration) * progress_bar.getMax());
            progress_bar.setProgress(progress);
        }
    }


    /**
     * Plays the converted file for currentSelectFilter. MODE_NORMAL has no case because the plain
     * dub is not converted.
     */
    private void changeSoundSuccess() {
        switch (currentSelectFilter) {
            case MODE_LUOLI:
                initMusicPlayer(change_wav_path_luoli);
                break;
            case MODE_DASHU:
                initMusicPlayer(change_wav_path_dashu);
                break;
            case MODE_JINGSONG:
                initMusicPlayer(change_wav_path_jingsong);
                break;
            case MODE_GAOGUAI:
                initMusicPlayer(change_wav_path_gaoguai);
                break;
            case MODE_KONGLING:
                initMusicPlayer(change_wav_path_kongling);
                break;
            case MODE_ROBOT:
                initMusicPlayer(change_wav_path_robut);
                break;
        }
    }


    /**
     * A new executor is built on each start, since a shut-down executor accepts no new tasks.
     * DiscardPolicy drops a rejected task instead of throwing. Ticks only post UPDATE_UI, so the
     * bar is always updated on the main looper.
     */
    private void updateProgress() {

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        scheduledExecutor = new ScheduledThreadPoolExecutor(5, new ThreadPoolExecutor.DiscardPolicy());

        scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(UPDATE_UI);
            }
        }, 0, 300, TimeUnit.MILLISECONDS);


        reStartLrcTimer();
    }


    /**
     * Pauses the slideshow, lyric clock, progress ticks and both players together, and shows the
     * play button again.
     */
    private void pauseMusic() {
        mPhotoMoviePlayer.pause();
        iv_play_state.setVisibility(View.VISIBLE);
        stopLrcTimer();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mLocalBgMediaPlayer != null) {
            mLocalBgMediaPlayer.pause();
        }
    }


    /**
     * Starts the slideshow only if it is not already playing, then the voice track, and the
     * background player only when music was chosen. updateProgress then restarts the progress
     * ticks and the lyric clock.
     */
    private void startMusic() {
        if (mPhotoMoviePlayer != null && !mPhotoMoviePlayer.isPlaying()) {
            mPhotoMoviePlayer.start();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mLocalBgMediaPlayer != null) {
            if (isChooseBgMusic) {
                mLocalBgMediaPlayer.start();
            }
        }
        isAlreadyStart = true;
        iv_play_state.setVisibility(View.GONE);

        updateProgress();
    }


    /**
     * Called from onDestroy. It nulls both audio players, so later null checks skip them.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mLocalBgMediaPlayer != null) {
            mLocalBgMediaPlayer.stop();
            mLocalBgMediaPlayer.release();
            mLocalBgMediaPlayer = null;
        }
        if (mPhotoMoviePlayer != null) {
            mPhotoMoviePlayer.pause();
            mPhotoMoviePlayer.destroy();
        }
        if (mMovieRenderer != null) {
            mMovieRenderer.release();
        }
    }

    /**
     * 上传视频
     */
    private void upLoadVideo() {
        // Third network step: uploads resultMp4. The result comes back to whenAsyncTaskFinished
        // tagged with this same endpoint string, so the two strings must match.
        setDialogMessage("上传视频...");
        new CommonVideoAsyncTask(this, resultMp4, this, "https://www.voice-share.example/HotMusic/uploadTv.do").execute();
    }


    /**
     * Dispatches by servletName. A successful image upload ("0000") replaces the cover with the
     * server path and size, then uploads the video. The video branch proceeds once tv_path is
     * present. A failed upload closes the loading dialog and shows the error. A null resMap ends
     * the chain silently.
     */
    @Override
    public void whenAsyncTaskFinished(Map resMap, String servletName) {
        if (resMap != null) {
            String returnCode = (String) resMap.get("returnCode");
            String returnMsg = (String) resMap.get("returnMsg");

            if (servletName.equals("https://www.voice-share.example/HotMusic/uploadTv.do")) {
                if (resMap.get("tv_path") != null) {
                    uploadVideoPath = MyUtils.nullToEmpty(resMap.get("tv_path"));
                    addVideo();
                } else {
                    cancelLoadingProgress();
                    showError("上传视频出错：" + returnMsg);
                }
            } else if (servletName.equals("https://www.voice-share.example/HotMusic/uploadimage.do")) {
                if ("0000".equals(returnCode)) {
                    currentCover = MyUtils.nullToEmpty(resMap.get("pic_path"));
                    // Width and height default to 0 when absent and are cast to int, which drops
                    // any fraction.
                    coverWidth = (int) MyUtils.null2DoubleZero(resMap.get("width"));
                    coverHeight = (int) MyUtils.null2DoubleZero(resMap.get("height"));
                    upLoadVideo();
                } else {
                    cancelLoadingProgress();
                    MyUtils.showConfirmDialog(this, "温馨提示", "上传图片出错：" + returnMsg, "我知道了", "", null,
                            false, new ConfirmDialog.OnSureListener() {
                                @Override
                                public void onSure(DialogInterface dialog) {
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Last step: registers the uploaded video with its script, label, title, cover, size and audio
     * length. The loading dialog closes on any response, and a null body does nothing more.
     */
    private void addVideo() {
        String user_id = (String) SPUtils.get(this, "user_id", "");
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .addVideo(script_id, address, label_id, title, user_id, uploadVideoPath, currentCover, videoHeight, videoWidth, audioLength)
                .enqueue(new retrofit2.Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        cancelLoadingProgress();
                        if (response.body() != null) {
                            // On 0000 it sets UPDATE_LIST in preferences and empties the temp
                            // folder. The converted voices, the mix and the watermarked video all
                            // live in that folder.
                            if (response.body().getReturnCode().equals("0000")) {
                                SPUtils.put(HandleXiuYin.this, "UPDATE_LIST", true);
                                FileUtil.deleteMyFile(new File(MyUtils.getTemp_path()));     //每次完成删除录音、变声等一系列临时文件

                                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
                                refreshLocalMp4();
                                // The share link carries the video id the server returned.
                                String shareUrl = "https://www.voice-share.example/HotMusic/enterVideoShare.do?video_id=" + response.body().getVideo_id();    //分享
                                showShareDialog("逗声App", title, shareUrl, currentCover);
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        cancelLoadingProgress();
                    }
                });
    }


    /**
     * Broadcasts a media-scan request for resultMp4 so the saved MP4 is added to the device's
     * media library.
     */
    private void refreshLocalMp4() {
        Uri uri = Uri.parse("file://" + resultMp4);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        sendBroadcast(intent);
    }


    /**
     * Set by the share thread after the share call. The next onResume sees it and closes this
     * screen and the recording activity instead of resuming the preview.
     */
    private boolean isShare;

    private void showShareDialog(String shareTitle, String content, String url, String imagePath) {
        showLoadingDialog("分享中...");

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(shareTitle);
                shareParams.setText(content);
                shareParams.setImageUrl(imagePath);
                shareParams.setUrl(url);

                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.share(shareParams);
                isShare = true;
            }
        });
    }


    /**
     * On a normal resume the GL view and slideshow restart. After a share, the flag is cleared and
     * both screens finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isShare) {
            mGLTextureView.onResume();
            mPhotoMoviePlayer.start();
        }
        hideBar();
        if (isShare) {
            isShare = false;
            finishAll();
        }
    }

    private void finishAll() {
        finish();
        XiuYinApplication.finishRecordActivity();
    }

    /**
     * Second network step, on the main looper: uploads currentCover, still a local path at this
     * point, with pic_type 2. whenAsyncTaskFinished continues with the video upload.
     */
    private void uploadImage() {
        setDialogMessage("上传图片...");
        Map requestMap = new HashMap<>();
        requestMap.put("pic_type", "2");
        CommonPicAsyncTask picAsyncTask = new CommonPicAsyncTask(this, currentCover, this, "https://www.voice-share.example/HotMusic/uploadimage.do");
        picAsyncTask.prepareDataStr(requestMap);
        picAsyncTask.execute();
    }


    /**
     * Volume keys still go to super; the delayed HIDEBAR hides the bars 2 s later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                myHandler.sendEmptyMessageDelayed(HIDEBAR, 2000);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                myHandler.sendEmptyMessageDelayed(HIDEBAR, 2000);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void hideBar() {
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }

    /**
     * Closes FMOD, stops the progress ticks and lyric clock, and releases the players. The
     * receiver and the volume dialog are released only if init created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FMOD.close();

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        stopLrcTimer();
        releasePlayer();
        // Background work may still post to the handler; what it posts is dropped from now on.
        myHandler.removeCallbacksAndMessages(null);
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }


    }


    /**
     * Both back paths lead here. Confirming sets RESULT_OK and finishes; cancelling only hides the
     * bars again.
     */
    private void showCancelDialog() {
        MyUtils.showConfirmDialog(this, "温馨提示", "确认放弃当前更改吗?", "", "", null, true,
                new ConfirmDialog.OnSureListener() {
                    @Override
                    public void onSure(DialogInterface dialog) {
                        hideBar();
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideBar();
                    }
                });
    }


    /**
     * Fetches the script by script_id. On 0000 its lines become lyric rows, and any other code is
     * shown as a toast. A failure or a null body leaves the lyric view empty.
     */
    private void queryJuBenDetail() {
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryScriptDetailById(script_id)
                .enqueue(new retrofit2.Callback<JuBenDetailBean>() {
                    @Override
                    public void onResponse(Call<JuBenDetailBean> call, Response<JuBenDetailBean> response) {
                        if (response.body() != null) {
                            if ("0000".equals(response.body().getReturnCode())) {
                                JuBenDetailBean juBenDetailBean = response.body();
                                getLrcRows(juBenDetailBean);
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JuBenDetailBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Static so the handler holds no implicit activity reference. All UI and export steps it
     * starts run on the main looper, and none once the activity is destroyed.
     */
    static class MyHandler extends Handler {
        private WeakReference<HandleXiuYin> mWeakReference;

        private MyHandler(WeakReference<HandleXiuYin> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference.get() == null || mWeakReference.get().isDestroyed()) {
                return;
            }
            int what = msg.what;
            if (what == UPDATE_UI) {
                mWeakReference.get().updateUI();
            } else if (what == UPLOAD_IMAGE) {
                mWeakReference.get().uploadImage();
            } else if (what == CHANGE_SUCCESS) {
                mWeakReference.get().changeSoundSuccess();
            } else if (what == MIX_VOICE) {
                mWeakReference.get().mixSoundAndMusic();
            } else if (what == MIX_VIDEO_AUDIO) {
                mWeakReference.get().mixMp4AndMp3();
            } else if (what == ERROR) {
                mWeakReference.get().showError((String) msg.obj);
            } else if (msg.what == START_PHOTO_MOVIE) {
                // Sent from the slideshow's onPrepared callback.
                mWeakReference.get().mPhotoMoviePlayer.start();
            } else if (what == HIDEBAR) {
                mWeakReference.get().hideBar();
            } else if (what == SHOW_TOAST) {
                SDToast.showShort("生成成功");
            }
        }
    }


    /**
     * Holds a code fixed at construction; init passes 2 for the voice filter list. Code 2 answers
     * a tap with a toast, and code 3 does nothing.
     */
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        private int what;

        public MyItemClickListener(int what) {
            this.what = what;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (what == 2) {
                SDToast.showShort("别点了...");
            } else if (what == 3) {
            }
        }
    }

    /**
     * On a headset broadcast, state 0 (unplugged) mutes the background player and state 1 (plugged
     * in) sets it to 0.1. This overrides currentVolume until the next drag.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (mLocalBgMediaPlayer != null) {
                            mLocalBgMediaPlayer.setVolume(0, 0);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        if (mLocalBgMediaPlayer != null) {
                            mLocalBgMediaPlayer.setVolume(0.1f, 0.1f);
                        }
                    }
                }
            }
        }
    }

}
