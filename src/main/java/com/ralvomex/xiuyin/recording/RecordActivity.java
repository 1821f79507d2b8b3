/*
 * Runs one voice recording take over a looping photo slideshow, with optional background music and
 * optional scrolling script lines, then hands the files to a processing screen. init reads the
 * intent, sets up the editor, slideshow, recognizer, file paths and music player, and then either
 * fetches the script lines or goes straight to a countdown. The countdown, or a tap on the record
 * button, calls record_time, which starts the MP3 recorder and a one-second ticker that feeds
 * updateUI through MyHandler. A take finishes on a tap after 10 ticks or at 480 ticks, through
 * sureNextStep; when music was chosen, it first fits the track to the take length with ffmpeg
 * commands on executorService, and enterHandlerActivity then opens HandleXiuYin. A successful
 * result from that screen resets state through restartRecord for another take, and the flags
 * isRecord, isRestart, isRunning and formHandleActivity are shared across all these paths.
 */
package com.ralvomex.xiuyin.recording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.czt.mp3recorder.MP3Recorder;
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
import com.ralvomex.xiuyin.recording.bean.JuBenDetailBean;
import com.ralvomex.xiuyin.recording.voice.AutoCheck;
import com.ralvomex.xiuyin.recording.voice.IRecogListener;
import com.ralvomex.xiuyin.recording.voice.MessageStatusRecogListener;
import com.ralvomex.xiuyin.recording.voice.MyRecognizer;
import com.ralvomex.xiuyin.util.GJsonUtils;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeDownView;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.ralvomex.xiuyin.view.lrc.LrcRow;
import com.ralvomex.xiuyin.view.lrc.LrcView;
import com.ralvomex.xiuyin.view.musicmove.SLoadingIndicatorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 录音界面
 */
public class RecordActivity extends BaseActivity {

    /**
     * Message code that makes MyHandler call enterHandlerActivity on the main thread.
     */
    private static final int ENTER_ACTIVITY = 888;

    /**
     * LanSong editor that runs the ffmpeg-style argument arrays built by clipMusic and
     * concatMusic. It is created once, in initVideoEdit.
     */
    private VideoEditor mEditor;

    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.SCALE_TRANS;   //模板类型
    /**
     * Player, renderer and movie together make the slideshow: initMoviePlayer ties the player to a
     * renderer over mGLTextureView, and startPlay gives it mPhotoMovie built from imageList.
     */
    private PhotoMoviePlayer mPhotoMoviePlayer;
    private GLSurfaceMovieRenderer mMovieRenderer;
    private PhotoMovie mPhotoMovie;

    @Bind(R.id.gl_texture)
    GLTextureView mGLTextureView;

    @Bind(R.id.tv_restart)
    TextView tv_restart;

    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.ll_bg_music)
    LinearLayout ll_bg_music;
    @Bind(R.id.music_move)
    SLoadingIndicatorView music_move;
    @Bind(R.id.tv_music_name)
    TextView tv_music_name;

    @Bind(R.id.tv_count_down)
    TimeDownView tv_count_down;

    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_recording)
    ImageView iv_recording;

    @Bind(R.id.lrcv_lrc)
    LrcView lrcvLrc;

    /**
     * The width and height are passed as videoWidth and videoHeight to the processing screen.
     */
    private int videoWidth = 540;
    private int videoHeight = 960;
    private int bitRate = 2000000;
    private int frameRate = 25;
    private int iFrameInterval = 1;

    private String mp3_path;  // mp3音频存放的路径

    private MP3Recorder mRecorder;  //实时录音
    /**
     * A new pool replaces this one on each record_time call, and enterHandlerActivity,
     * restartRecord and onDestroy shut it down. It both ticks the take length and runs the music
     * fitting, so it can be null between takes.
     */
    private ScheduledExecutorService executorService;

    private static final int UPDATE_UI = 1;

    private String backgroundImage;

    /**
     * This also gates the ticker: ticks only count while it is true, and stopRecord clears it.
     */
    private boolean isRecord = false;  //是否开始录音

    /**
     * JSON list of image paths. init decodes it into imageList, and the raw string is passed on to
     * the processing screen.
     */
    private String image_json;

    /**
     * createDirs only creates imageFileText empty, and it is then passed on. writeMusicText
     * rewrites musicFileText as the ffmpeg concat list for the music.
     */
    private String imageFileText = Environment.getExternalStorageDirectory()+"/xiuyin/temp/input.txt";
    private String musicFileText = Environment.getExternalStorageDirectory()+"/xiuyin/temp/inputmusic.txt";

    private MediaPlayer mLocalBgMediaPlayer;   //本地音乐播放器

    private String imageFilePath;   //图片合成视频存放路径
    private String videoPath;  //传入的视频路径
    private String mp3FilePath;

    /**
     * True when a script id came in. This turns on the lyric view and makes init fetch the script
     * lines before the countdown.
     */
    private boolean isChooseScript = false;
    private String script_id;

    /**
     * Rows shown by lrcvLrc, built by getLrcRows. It stays null when no script was chosen.
     */
    private List<LrcRow> lrcRows;
    private String label_id, label_name, title;
    private int seconds = 2;
    private int currentImageIndex = 0;

    /**
     * Length of the chosen track from the intent, compared against audioLength in getBgMusic. It
     * is 0 when the extra is missing.
     */
    private long bg_music_duration;
    private String bg_music, bg_music_title;

    private double volume;
    private String waterFilePath;

    /**
     * Registered in init and unregistered in onDestroy.
     */
    private HeadsetReceiver headsetReceiver;
    private boolean isHeadSet = false;

    /**
     * Keeps the background music volume in step with the headset state while the screen is open.
     * It uses the same two levels initBgMusicPlayer picks at start: 0 without a headset and 0.1
     * with one.
     */
    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //监听耳机是否插入，然后向背景音乐声音做调整
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                // The state extra is 0 for unplugged and 1 for plugged. Without the extra, or with
                // any other value, nothing changes.
                if (intent.hasExtra("state")){
                    if (intent.getIntExtra("state", 0) == 0){
                        isHeadSet = false;
                        if (mLocalBgMediaPlayer != null){
                            mLocalBgMediaPlayer.setVolume(0, 0);
                        }
                    }
                    else if (intent.getIntExtra("state", 0) == 1){
                        isHeadSet = true;
                        if (mLocalBgMediaPlayer != null){
                            mLocalBgMediaPlayer.setVolume(0.1f, 0.1f);
                        }
                    }
                }
            }
        }
    }


    /**
     * getBgMusic sets these and writeMusicText reads them. number is how many whole copies of the
     * track go into the concat list, and lastSecond is the length of the trailing clip.
     */
    private int lastSecond, number;
    /**
     * Take length counted in ticks of the one-second timer. Reaching 480 ends the take
     * automatically, and a value under 10 blocks a manual finish.
     */
    private int audioLength = 0;

    /**
     * Static so that it holds the activity only through a WeakReference. It sends each message
     * code to one activity method on the main thread, and initVoiceCheck gives the recognizer
     * listener this same handler.
     */
    static class MyHandler extends Handler {
        private WeakReference<RecordActivity> mWeakReference;
        private MyHandler(WeakReference<RecordActivity> mWeakReference){
            this.mWeakReference = mWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == ENTER_ACTIVITY){
                RecordActivity recordActivity = mWeakReference.get();
                recordActivity.enterHandlerActivity();

            } else if (msg.what == UPDATE_UI) {
                RecordActivity recordActivity = mWeakReference.get();
                recordActivity.updateUI();
            } else if (msg.what == START_PHOTO_MOVIE){
                mWeakReference.get().mPhotoMoviePlayer.start();

            } else if (msg.what == HIDE_BAR){
                mWeakReference.get().hideBar();

            } else {
                // Any other code, including codes not defined in this class, goes to test, which
                // does nothing.
                mWeakReference.get().test( msg);
            }
        }
    }

    private void test(Message msg) {

    }

    /**
     * Runs on the main thread once per tick. bringToFront keeps the timer above the slideshow
     * surface, and at 480 ticks (8:00) the take finishes as if the user had tapped.
     */
    private void updateUI() {
        tv_time.bringToFront();
        tv_time.setText(formatAudioTime());
        if (audioLength == 480){
            sureNextStep();
        }
    }

    /**
     * Builds mm:ss with a leading zero on each part below 10, then appends the fixed limit. For
     * example, 75 gives 75/60 = 1 and 75%60 = 15, so "01:15/8:00"; 5 gives "00:05/8:00"; and 480
     * gives "08:00/8:00".
     */
    private String formatAudioTime(){
        String time;
        if (audioLength / 60 < 10){
            if (audioLength % 60 < 10){
                time = "0" + audioLength / 60 + ":0" + audioLength % 60;
            } else {
                time = "0" + audioLength / 60 + ":" + audioLength % 60;
            }
        } else {
            if (audioLength % 60 < 10){
                time = audioLength / 60 + ":0" + audioLength % 60;
            } else {
                time = audioLength / 60 + ":" + audioLength % 60;
            }
        }

        return time + "/8:00";
    }

    /**
     * Created at the top of init, because initVoiceCheck, record_time and the lyric timer all post
     * through it.
     */
    private MyHandler myHandler;

    /**
     * Message codes for MyHandler: START_PHOTO_MOVIE starts the slideshow and HIDE_BAR reapplies
     * the hidden system bars.
     */
    private static int START_PHOTO_MOVIE = 6;

    private static  int HIDE_BAR = 998;

    private int progress;   //歌词滚动的当前进度（毫秒）

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_record;
    }

    @Override
    protected void init() {
        // Immersive full-screen mode is set before anything else. hideBar applies it again later
        // from onResume, from the dialogs and after the volume keys.
        mImmersionBar.reset();
        mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();

        myHandler = new MyHandler(new WeakReference<>(this));

        // The extras are read first because the set-up steps below depend on them: bg_music
        // decides whether a music player is built, and script_id decides whether lines are
        // fetched.
        Intent intent = getIntent();
        script_id = intent.getStringExtra("script_id");   //剧本id
        videoPath = intent.getStringExtra("videoPath");
        backgroundImage = intent.getStringExtra("background");
        bg_music_duration = intent.getLongExtra("bg_music_duration", 0);
        bg_music_title = intent.getStringExtra("bg_music_title");
        bg_music = intent.getStringExtra("bg_music");
        label_id = intent.getStringExtra("label_id");
        label_name = intent.getStringExtra("label_name");

        title = intent.getStringExtra("title");
        image_json = (String) intent.getExtras().get("image_json");
        // imageList must be filled before initMoviePlayer, because its startPlay builds the
        // slideshow from this list.
        imageList.addAll(GJsonUtils.jsonToList(image_json));

        initVideoEdit();

        initMoviePlayer();

        initVoiceCheck();

        // initFileDir must run before createDirs, which makes directories for the paths it sets.
        // It must also run before any recording, because it creates the recorder.
        initFileDir();

        if (!TextUtils.isEmpty(bg_music)) {
            initBgMusicPlayer();
        } else {
            ll_bg_music.setVisibility(View.GONE);
        }

        createDirs();

        headsetReceiver = new HeadsetReceiver();
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        iv_recording.setOnClickListener(this);
        tv_restart.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        // With a script, the countdown waits for queryJuBenDetail to build the lyric rows. Without
        // one, the countdown starts at once.
        if(!TextUtils.isEmpty(script_id)){   //选择的是推荐剧本
            isChooseScript = true;
            lrcvLrc.setVisibility(View.VISIBLE);
            queryJuBenDetail();
        }else{
            isChooseScript = false;
            lrcvLrc.setVisibility(View.GONE);

            countDownTime();
        }
    }

    /**
     * 倒计时
     */
    private void countDownTime() {

        // Used both on first entry and by restartRecord, so each take begins with this countdown
        // unless the record button is tapped first.
        tv_count_down.setVisibility(View.VISIBLE);

        tv_count_down.downSecond(3);
        tv_count_down.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onTime(int time) {

            }

            @Override
            public void onLastTime(int time) {

            }

            @Override
            public void onLastTimeFinish(int time) {
                tv_count_down.setVisibility(View.GONE);

                //开始录音
                // A tap on the record button during the countdown has already started the take.
                if (!isRecord) {
                    record_time();
                }
            }
        });
    }

    /**
     * The renderer draws into mGLTextureView, and looping keeps the slideshow going for takes
     * longer than one pass. Errors during prepare are only logged.
     */
    private void initMoviePlayer() {
        mMovieRenderer = new GLTextureMovieRender(mGLTextureView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(this);
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        startPlay();
        mPhotoMoviePlayer.setMovieListener(new IMovieTimer.MovieListener() {
            @Override
            public void onMovieStarted() {
            }

            @Override
            public void onMovieUpdate(int percent) {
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
            public void onPrepared(PhotoMoviePlayer moviePlayer, int prepared, int total) {

            }

            @Override
            public void onError(PhotoMoviePlayer moviePlayer) {
                Log.e("onPrepare", "onPrepare error");
            }
        });
    }


    /**
     * Wraps each image path in SimplePhotoData, builds the movie with the SCALE_TRANS template
     * held in mMovieType, and prepares the player. Playback itself is started by onResume or
     * record_time.
     */
    private void startPlay(){
        List<PhotoData> photoDataList = new ArrayList<>(imageList.size());
        for(String path : imageList) {
            PhotoData photoData = new SimplePhotoData(this, path, 2);
            photoDataList.add(photoData);
        }

        PhotoSource photoSource = new PhotoSource(photoDataList);
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }

    /**
     * Pauses both the GL surface and the slideshow along with the activity; onResume undoes both.
     */
    @Override
    public void onPause() {
        super.onPause();
        mGLTextureView.onPause();
        mPhotoMoviePlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideBar();
        mGLTextureView.onResume();
        // After the processing screen returns, the slideshow stays paused here, so the countdown
        // and record_time restart it together with the recording.
        if (!formHandleActivity) {
            mPhotoMoviePlayer.start();
        }
    }

    protected MyRecognizer myRecognizer;

    /**
     * The recognizer reports through MyHandler, so its messages arrive in MyHandler.handleMessage.
     */
    private void initVoiceCheck() {
        IRecogListener listener = new MessageStatusRecogListener(myHandler);
        myRecognizer = new MyRecognizer(this, listener);
    }

    /**
     * Runs an asynchronous AutoCheck on the same parameter map, whose checked result comes back
     * through the anonymous Handler. The recognizer is started right away, without waiting for
     * that check.
     */
    protected void start() {
        Map<String, Object> params = new WeakHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("vad", "touch");

        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AutoCheck.WHAT_CHECKED) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        },  false).checkAsr(params);
        myRecognizer.start(params);
    }

    protected void stop() {
        myRecognizer.stop();
    }

    protected void cancel() {
        myRecognizer.cancel();
    }

    /**
     * Both directories share one timestamp, so the intermediate files and the recording of a take
     * sit under the same name. mp3_path stays fixed for the activity's life, so restartRecord
     * records to the same path.
     */
    private void initFileDir() {
        long time = System.currentTimeMillis();
        imageFilePath = Environment.getExternalStorageDirectory()+"/xiuyin/temp/" + time +"/";   //合成过程中中间文件存放路径

        mp3FilePath = Environment.getExternalStorageDirectory()+"/xiuyin/temp/mp3/" + time + "/";
        mp3_path = mp3FilePath + "source.mp3";
        mRecorder = new MP3Recorder(new File(mp3_path));
    }

    /**
     * Called from init, and again from restartRecord after the processing screen has released the
     * old player. The data source is prepared asynchronously and record_time starts the player
     * later. The volume follows the headset, using the same levels as HeadsetReceiver.
     */
    private void initBgMusicPlayer() {

        ll_bg_music.setVisibility(View.VISIBLE);
        boolean isShow = (boolean) SPUtils.get(this, "SHOW_PLAY_MUSIC_TIPS", true);

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();

        // Stores false for SHOW_PLAY_MUSIC_TIPS the first time this runs without a wired headset
        // while the stored value is still true.
        if (!wiredHeadsetOn && isShow){
            SPUtils.put(this, "SHOW_PLAY_MUSIC_TIPS", false);
        }

        MyUtils.formatTotalTime(bg_music_duration);

        tv_music_name.setText(bg_music_title);

        // Any previous player is released before a new one is made, so at most one is alive.
        if (mLocalBgMediaPlayer != null){
            mLocalBgMediaPlayer.release();
            mLocalBgMediaPlayer = null;
        }

        try {
            mLocalBgMediaPlayer = new MediaPlayer();
            mLocalBgMediaPlayer.setDataSource(bg_music);
            mLocalBgMediaPlayer.prepareAsync();





            if (wiredHeadsetOn) {
                mLocalBgMediaPlayer.setVolume(0.1f, 0.1f);
            } else {
                mLocalBgMediaPlayer.setVolume(0f, 0f);
            }

            // When the track ends the first time, it is restarted and set to loop, so it keeps
            // playing for the whole take.
            mLocalBgMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mLocalBgMediaPlayer.start();
                    mLocalBgMediaPlayer.setLooping(true);
                }
            });

            mLocalBgMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // While recording, a tap finishes the take only from 10 ticks on. When not recording,
            // a tap starts the take at once, even during the countdown.
            case R.id.iv_recording:
                if (isRecord){
                    if (audioLength  < 10){      //是否满足时长10秒
                        MyUtils.showConfirmDialog(this, "温馨提示", "录音时间最少10秒，最多7分钟", "", "", null, false, null);
                    } else {
                        sureNextStep();
                    }

                } else {

                    record_time();
                }
                break;
            case R.id.iv_back:
                // isRestart chooses what confirming the cancel dialog does: false leaves the
                // screen and true starts a fresh take.
                isRestart = false;
                showCancelDialog();
                break;
            case R.id.tv_restart:   //重新录制

                isRestart = true;
                showCancelDialog();
                break;
        }
    }

    /**
     * Stops the recorder and pauses the slideshow before any music work. Without music, the
     * processing screen opens at once. With music, the fitting runs on executorService because
     * executeVideoEditor blocks until it returns, and it ends in enterHandlerActivity or an error
     * dialog.
     */
    private void sureNextStep() {
        stopRecord();


        mPhotoMoviePlayer.pause();

        if (TextUtils.isEmpty(bg_music)){    //未选择背景音乐

            enterHandlerActivity();

        } else {
            showLoadingDialog("处理音频...");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    getBgMusic();
                }
            });
        }
    }

    private boolean isRestart = false;

    /**
     * Starts the MP3 recorder first. An IOException from it skips everything else, so nothing
     * plays and isRecord stays false.
     */
    private void record_time() {
        try {

            mRecorder.start();
            // Five core threads; tasks submitted after shutdown are silently dropped by
            // DiscardPolicy.
            executorService = new ScheduledThreadPoolExecutor(5, new ThreadPoolExecutor.DiscardPolicy());


            iv_recording.setImageResource(R.drawable.luyin_hongse);

            // The restart path rewinds the slideshow and the music and plays them. Lyrics rows set
            // on the first pass are kept and only rewound.
            if (isRestart) {

                reStartLrcTimer();

                if (mPhotoMoviePlayer != null){
                    mPhotoMoviePlayer.seekTo(0);
                }

                if (mPhotoMoviePlayer != null && !mPhotoMoviePlayer.isPlaying()){
                    mPhotoMoviePlayer.start();
                }

                if (mLocalBgMediaPlayer != null){
                    mLocalBgMediaPlayer.seekTo(0);
                    // A player rebuilt after the processing screen has not been started yet.
                    mLocalBgMediaPlayer.start();

                    showMusicView();
                }

            } else {
                if (lrcRows != null && lrcRows.size() != 0){
                    lrcvLrc.setLrcRows(lrcRows);

                    reStartLrcTimer();
                }

                if (mPhotoMoviePlayer != null ) {
                    mPhotoMoviePlayer.start();
                }

                if (mLocalBgMediaPlayer != null){
                    mLocalBgMediaPlayer.start();

                    showMusicView();
                }
            }

            isRecord = true;
            tv_time.setVisibility(View.VISIBLE);

            // Fixed delay of 1000 ms with no initial delay, so the first tick runs at once and
            // shows 00:01. A tick counts only while isRecord is true, so stopRecord freezes the
            // length.
            executorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (isRecord == true) {

                        audioLength = audioLength + 1;
                        myHandler.sendEmptyMessage(UPDATE_UI);
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the temp, mp3 and intermediate directories if they are absent, and replaces both
     * list files with empty ones so no list from an earlier run carries over.
     */
    private void createDirs() {
        File temp_file = new File(MyUtils.getTemp_path());
        if (!temp_file.exists()) {
            temp_file.mkdirs();
        }

        File mp3_file = new File(mp3FilePath);
        if (!mp3_file.exists()) {
            mp3_file.mkdirs();
        }

        File image_file = new File(imageFilePath);
        if (!image_file.exists()) {
            image_file.mkdirs();
        }
        try {
            File file = new File(imageFileText);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();  //创建文件
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            File file = new File(musicFileText);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();  //创建文件
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转处理页面
     */
    private void enterHandlerActivity(){
        // Stops the ticker and any music work and frees the music player before leaving. If the
        // user comes back for another take, restartRecord rebuilds the player.
        if (executorService != null){
            executorService.shutdownNow();
            executorService = null;
        }

        if (mLocalBgMediaPlayer != null){
            mLocalBgMediaPlayer.pause();
            mLocalBgMediaPlayer.release();
            mLocalBgMediaPlayer = null;
        }
        cancelLoadingProgress();
        stopLrcTimer();

        // Everything the processing screen needs travels in the bundle, including the recorded
        // mp3, the possibly fitted bg_music, the take length and the video size.
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("image_json", image_json);
        bundle.putString("imageFileText", imageFileText);
        bundle.putString("background", backgroundImage);
        bundle.putString("record_mp3_path", mp3_path);
        bundle.putString("mp3FilePath", mp3FilePath);
        bundle.putString("script_id", script_id);
        bundle.putString("label_id", label_id);
        bundle.putString("title", title);
        bundle.putString("label_name", label_name);
        bundle.putString("bg_music", bg_music);   //背景音乐
        bundle.putString("bg_music_title", bg_music_title);
        bundle.putInt("audioLength", audioLength);
        bundle.putInt("videoWidth", videoWidth);
        bundle.putInt("videoHeight", videoHeight);

        // Request code 10 is the one onActivityResult checks before starting a new take.
        toActivityForResult(HandleXiuYin.class, bundle, 10);
        XiuYinApplication.addRecordActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Either volume key schedules HIDE_BAR two seconds later, which reapplies the
                // hidden-bar mode. The key event is still passed on to super.
                myHandler.sendEmptyMessageDelayed(HIDE_BAR, 2000);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                myHandler.sendEmptyMessageDelayed(HIDE_BAR, 2000);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the hidden-bar immersive mode that init set.
     */
    private void hideBar(){
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }


    /**
     * End time in milliseconds of the last script line; setLrcProgress stops the lyric timer once
     * progress passes it. It stays 0 without a script, so a timer started then stops after its
     * first 500 ms step.
     */
    private int endMillTime;

    /**
     * 按录音时长裁剪或拼接背景音乐
     */
    private void getBgMusic(){

        // The quotient is recording length over background-music length (0 for a track of no
        // length). It decides whether the track is used unchanged, cut short, or repeated and then
        // topped up with a cut piece.
        double division = bg_music_duration == 0 ? 0 : (double) audioLength / bg_music_duration;  //返回商
        // The whole quotient is how many full copies of the track are used, and what is left of
        // the recording becomes the length of the trailing clip. With audioLength 25 and
        // bg_music_duration 10, number is 2 and lastSecond 25 - 2 * 10 = 5.
        number = (int) division;
        lastSecond = (int) (audioLength - number * bg_music_duration);

        // A take of exactly one track's length keeps bg_music unchanged.
        if (division == 1.0){

            enterHandlerActivity();

        } else if (division < 1){   //不足一次，需要裁剪

            // Shorter than one track, so number is 0 and only a clip is produced. For example, a
            // recording of 3 with a duration of 10 gives a clip of 3.
            clipMusic(lastSecond, false);
            // 执行一次ffmpeg
        } else if (division > 1) {

            // Longer than one track: the list holds the full copies followed by the clip.
            clipMusic(lastSecond, true);
            // 先写入文件，再进行ffmpeg处理
        }
    }


    /**
     * Writes the list that ffmpeg's concat demuxer reads: one line of the form file '<path>' for
     * each full copy, then the clip, with no trailing newline. With number 2 it lists bg_music
     * twice and outputClip once. Failures are only logged, so concatMusic then runs on whatever
     * the file holds.
     */
    private void writeMusicText(String outputClip) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(musicFileText);
            for (int i = 0; i < number; i++) {
                    String bgMusic = "file " + "'" + bg_music + "'";
                    fos.write(bgMusic.getBytes());
                    fos.write("\n".getBytes());
            }
            String clipMusic = "file " + "'" + outputClip + "'";
            fos.write(clipMusic.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 拼接音频
     */
    private void concatMusic(int i) {
        // The output name is concat0.mp3 in the temp directory, because clipMusic always passes 0.
        String targetPath = MyUtils.getTemp_path() + "concat" + i + ".mp3";

        List<String> cmdList = new ArrayList<String>();
        // -safe 0 lets the list hold absolute paths, and -acodec copy joins the streams without
        // re-encoding.
        cmdList.add("-f");
        cmdList.add("concat");
        cmdList.add("-safe");
        cmdList.add("0");
        cmdList.add("-i");
        cmdList.add(musicFileText);
        cmdList.add("-acodec");
        cmdList.add("copy");
        cmdList.add(targetPath);

        String[] cmd = new String[cmdList.size()];
        for (int j = 0; j < cmdList.size(); j++) {
            cmd[j] = cmdList.get(j);
        }

        int ret = mEditor.executeVideoEditor(cmd);
        // A return of 0 counts as success, and bg_music is pointed at the joined file so the
        // processing screen gets the fitted track. Otherwise the partial output is deleted.
        if (ret == 0) {
            bg_music = targetPath;

            enterHandlerActivity();

        } else {
            LanSongFileUtil.deleteFile(targetPath);
            cancelLoadingProgress();
            // This runs on executorService, and the dialog needs the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError("合并音频出现异常错误");
                }
            });
        }
    }

    /**
     * Cuts the first lastSecond seconds of bg_music (-ss 0 with -t) without re-encoding,
     * overwriting any existing file because of -y. The file name includes a timestamp so takes do
     * not clash. On success, either the clip itself becomes bg_music, or it becomes the last entry
     * of the concat list after the full copies.
     */
    private void clipMusic(int lastSecond, boolean isNeedConcat) {
        String outputClip = MyUtils.getTemp_path() + bg_music_title + System.currentTimeMillis() + "clip.mp3";

        List<String> cmdList = new ArrayList<String>();
        cmdList.add("-ss");
        cmdList.add(String.valueOf(0));
        cmdList.add("-i");
        cmdList.add(bg_music);
        cmdList.add("-t");
        cmdList.add(String.valueOf(lastSecond));
        cmdList.add("-acodec");
        cmdList.add("copy");
        cmdList.add("-y");
        cmdList.add(outputClip);

        String[] cmd = new String[cmdList.size()];
        for (int k = 0; k < cmdList.size(); k++) {
            cmd[k] = cmdList.get(k);
        }

        int ret = mEditor.executeVideoEditor(cmd);
        if (ret == 0) {

            if (isNeedConcat){

                writeMusicText(outputClip);

                concatMusic(0);
            } else {
                bg_music = outputClip;
                enterHandlerActivity();
            }

        } else {
            LanSongFileUtil.deleteFile(outputClip);
            cancelLoadingProgress();
            // This runs on executorService, and the dialog needs the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError("剪辑音频出现异常错误");
                }
            });
        }
    }

    /**
     * Tears down in this order: recognizer, recorder, lyric timer and slideshow before
     * super.onDestroy, then the executor and the headset receiver.
     */
    @Override
    protected void onDestroy() {
        if (myRecognizer != null){
            myRecognizer.release();
        }
        tv_count_down.setVisibility(View.GONE);
        isRunning = false;

        stopRecord();
        stopLrcTimer();

        resetPhotoMovie();

        super.onDestroy();

        if (executorService != null){
            executorService.shutdownNow();
            executorService = null;
        }

        if (headsetReceiver != null){
            unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * Destroys the player before releasing the renderer it draws with.
     */
    private void resetPhotoMovie() {
        if (mPhotoMoviePlayer != null){
            mPhotoMoviePlayer.destroy();
        }

        if (mMovieRenderer != null){
            mMovieRenderer.release();
        }
    }

    /**
     * Set once the processing screen has returned. It keeps onResume from starting the slideshow
     * and makes restartRecord rebuild the music player.
     */
    private boolean formHandleActivity = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 10 with RESULT_OK starts a new take; any other result leaves the screen as
        // enterHandlerActivity left it.
        if (requestCode == 10 && resultCode == RESULT_OK){
            formHandleActivity = true;
            // The last take replaced bg_music with its fitted cut; the new take starts from the chosen music.
            bg_music = getIntent().getStringExtra("bg_music");
            restartRecord();
        }
    }

    /**
     * Puts the screen back to its pre-recording state for another take. It stops the recorder,
     * ticker and slideshow, zeroes progress and audioLength, and makes a new recorder on mp3_path.
     * Setting isRestart makes the next record_time rewind the slideshow, lyrics and music instead
     * of starting them fresh, and the countdown then begins that take.
     */
    private void restartRecord() {
        //重置所有状态。UI状态回复到初始状态
        isRunning = false;

        music_move.stopAnim();
        stopRecord();
        mPhotoMoviePlayer.pause();

        if (executorService != null){
            executorService.shutdownNow();
            executorService = null;
        }

        // The recorder is replaced rather than reused, and the new one points at the same mp3_path
        // as before.
        mRecorder = new MP3Recorder(new File(mp3_path));
        progress = 0;
        audioLength = 0;
        tv_time.setText("0:00/8:00");
        iv_recording.setImageResource(R.drawable.luyin_moren);

        // enterHandlerActivity released the old player, so it is rebuilt only when coming back
        // from that screen. A restart from the button keeps the current player, which record_time
        // rewinds.
        if (formHandleActivity && !TextUtils.isEmpty(bg_music)) {
            initBgMusicPlayer();
        }
        if (mPhotoMoviePlayer == null) {
            initMoviePlayer();
        } else {
            mPhotoMoviePlayer.pause();
        }

        isRestart = true;

        countDownTime();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same dialog, and isRestart keeps the value last set, so confirming
        // follows that path.
        showCancelDialog();
    }

    private void showCancelDialog(){
        // On confirm, isRestart picks between a fresh take and leaving with RESULT_OK after
        // stopping the recorder and freeing the music player. Both buttons reapply the hidden
        // bars.
        MyUtils.showConfirmDialog(this, "温馨提示", "确认放弃当前录音吗?", "", "", null, true, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {

                hideBar();
                // 处理确认逻辑
                if (isRestart){
                    restartRecord();
                } else {
                    stopRecord();

                    if (mLocalBgMediaPlayer != null) {
                        mLocalBgMediaPlayer.pause();
                        mLocalBgMediaPlayer.release();
                        mLocalBgMediaPlayer = null;
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                hideBar();
            }
        });
    }

    /**
     * On API 23 and above, it checks the output devices for wired headphones or a Bluetooth A2DP
     * or SCO device. Below that, it asks AudioManager for a wired headset or A2DP.
     */
    private boolean isHeadsetOn() {
        AudioManager mAudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] adis = mAudioMgr.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < adis.length; i++) {
                AudioDeviceInfo adi = adis[i];
                if (adi.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || adi.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || adi.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        } else {
            return mAudioMgr.isWiredHeadsetOn() || mAudioMgr.isBluetoothA2dpOn();
        }
    }

    /**
     * Shared with the lyric timer: while it is true the runnable reposts itself, and clearing it
     * ends the chain at the next run.
     */
    private boolean isRunning;

    private void showMusicView() {
            music_move.startAnim();

    }

    /**
     * The encode-change listener only shows a toast when the editor switches to software encoding,
     * and progress reports are ignored.
     */
    private void initVideoEdit(){
        mEditor = new VideoEditor();
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {

            @Override
            public void onProgress(VideoEditor v, int percent) {
            }
        });
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {

            @Override
            public void onChanged(VideoEditor v, boolean isSoftencoder) {
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The music fitting calls this on the main thread through runOnUiThread. Both button handlers
     * are empty.
     */
    private void showError(String message) {
        MyUtils.showConfirmDialog(this, "温馨提示", message, "我知道了", "",  null, false, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }


    /**
     * Image paths decoded from image_json. init fills the list before the slideshow is built.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Called on every exit path. isRecord is cleared even when no recorder exists, which also
     * stops the ticker's counting.
     */
    private void stopRecord(){
        if (mRecorder != null){
            mRecorder.stop();
        }
        isRecord = false;
    }

    /**
     * Kept in a field so stopLrcTimer can remove the pending post and the runnable can repost
     * itself.
     */
    private Runnable runnable;

    /**
     * Builds one title row followed by one row per script line. The title row spans from 0 to the
     * first line's begin time, so begin_time "3.5" gives a time and total time of 3500 ms. Each
     * line row gets its begin time in milliseconds and its length as end minus begin; for example,
     * "5.2" to "8.0" gives 5200 and 2800. Times are parsed as decimal seconds, so an empty list,
     * or a time that does not parse, throws here.
     */
    private void getLrcRows(JuBenDetailBean body) {
        List<JuBenDetailBean.ListBean> list = body.getList();

        lrcRows = new ArrayList<>();

        String title_begin_time = list.get(0).getBegin_time();   //标题开始时间
        String[] titleBeginStr = title_begin_time.split("\\.");
        String titleBeginTimeStr;
        if (titleBeginStr[0].length() == 1){   //只有一位
            titleBeginTimeStr = "00:" + titleBeginStr[0] + "0:" + titleBeginStr[1];
        } else { //两位或者三位
            titleBeginTimeStr = "00:" + title_begin_time.replace(".", ":");
        }

        LrcRow titleLrcRow = new LrcRow();
        titleLrcRow.setTimeStr("00:00:00");
        titleLrcRow.setTime((int)(Double.parseDouble(title_begin_time) * 1000));   //标题持续时间;
        titleLrcRow.setTotalTime((int)(Double.parseDouble(title_begin_time) * 1000));
        titleLrcRow.setContent(body.getScript_title());

        lrcRows.add(titleLrcRow);


        for (int i = 0; i < list.size(); i++) {
            JuBenDetailBean.ListBean listBean = list.get(i);
            String begin_time = listBean.getBegin_time();
            String end_time = listBean.getEnd_time();

            String[] beginStr = begin_time.split("\\.");
            String beginTimeStr;
            // A one-digit whole part is padded, so "5.20" becomes "00:05:20". Longer ones only
            // have the dot replaced, so "12.30" becomes "00:12:30".
            if (beginStr[0].length() == 1){   //只有一位
                beginTimeStr = "00:0" + beginStr[0] + ":" + beginStr[1];
            } else { //两位或者三位
                beginTimeStr = "00:" + begin_time.replace(".", ":");
            }

            int millBeginTime = (int)(Double.parseDouble(begin_time) * 1000);
            int millEndTime = (int)(Double.parseDouble(end_time) * 1000);
            int totalTime = millEndTime - millBeginTime;

            LrcRow lrcRow = new LrcRow();
            lrcRow.setTimeStr(beginTimeStr);
            lrcRow.setTime(millBeginTime);
            lrcRow.setTotalTime(totalTime);
            lrcRow.setContent(listBean.getText());
            lrcRows.add(lrcRow);

            // Only the last line's end time is kept, as the point where the lyric timer stops.
            if (i == list.size() - 1){
                endMillTime = millEndTime;
            }
        }
    }

    /**
     * Stops any earlier chain first so only one runnable is posted at a time, then starts a new
     * chain that advances the lyrics every 500 ms on the main thread. progress is not reset here;
     * restartRecord zeroes it, and on a restart of a script take the view is also rewound to 0.
     */
    private void reStartLrcTimer() {
        stopLrcTimer();  //停止定时器

        isRunning = true;

        if (isChooseScript && isRestart) {
            lrcvLrc.seekTo(0, false);
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                if (isRunning){
                    setLrcProgress();
                    myHandler.postDelayed(runnable, 500);
                }

            }
        };

        myHandler.post(runnable);
    }


    private void stopLrcTimer() {
        isRunning = false;
        myHandler.removeCallbacks(runnable);
    }

    /**
     * Each call moves the lyrics 500 ms ahead. For example, with endMillTime 9000 the 19th call
     * reaches 9500 and stops the timer.
     */
    private void setLrcProgress() {
        Log.e("??????", progress + "");
        progress += 500;
        lrcvLrc.seekTo(progress, false);

        if (progress > endMillTime) {
            stopLrcTimer();
        }
    }

    /**
     * Retrofit delivers the callback on the main thread. Only a body with return code "0000"
     * builds the rows and starts the countdown. Any other code shows the server message, and a
     * null body or a failure leaves the countdown unstarted, so only the record button can begin
     * the take.
     */
    private void queryJuBenDetail(){
        HomeAPI homeAPI = RetrofitManager.getInstance().createReq(HomeAPI.class);
        Call<JuBenDetailBean> call = homeAPI.queryScriptDetailById(script_id);

        call.enqueue(new Callback<JuBenDetailBean>() {
            @Override
            public void onResponse(Call<JuBenDetailBean> call, Response<JuBenDetailBean> response) {
                if (response.body() != null){
                    if ("0000".equals(response.body().getReturnCode())){
                        JuBenDetailBean body = response.body();
                        getLrcRows(body);

                        countDownTime();

                    } else {
                        SDToast.showShort(response.body().getReturnMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<JuBenDetailBean> call, Throwable t) {
                SDToast.showShort("网络异常");
            }
        });
    }
}
