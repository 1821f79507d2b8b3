/*
 * Lets the user pick a background track from a recommended list or from local files, preview it,
 * trim it to a range, and then open the recording screen with it. Choosing a track in either tab
 * clears the other tab's choice, resolves the file path, and builds a MediaPlayer that starts once
 * prepared. The range seek bar then updates startTime, endTime and chooseDuration in seconds. On
 * confirm the track is passed through or cut with the VideoEditor, and a main-thread handler
 * routes the result to enterRecordActivity. That method stops playback and, once permissions are
 * granted, starts RecordActivity for a result; when it returns OK, the player and scheduler are
 * rebuilt for the same track.
 */
package com.ralvomex.xiuyin.recording;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.adapter.ViewPagerFraAdapter;
import com.ralvomex.xiuyin.mine.bean.VideoInfo;
import com.ralvomex.xiuyin.mine.fragment.RecommendMusicFragment;
import com.ralvomex.xiuyin.recording.bean.BgMusicBean;
import com.ralvomex.xiuyin.recording.fragment.LocalMusicFragment;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.ralvomex.xiuyin.view.CustomViewPager;
import com.ralvomex.xiuyin.view.jaygoo.OnRangeChangedListener;
import com.ralvomex.xiuyin.view.jaygoo.RangeSeekBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DealBgMusicActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_sure)
    TextView tv_sure;
    @Bind(R.id.tv_top_title)
    TextView tv_top_title;
    @Bind(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @Bind(R.id.view_pager)
    CustomViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.iv_line)
    ImageView iv_line;
    private ViewPagerFraAdapter viewPagerFraAdapter;
    private RecommendMusicFragment mRecommendFragment;
    private LocalMusicFragment mLocalMusicFragment;
    private List<String> mLabelList = new ArrayList<>();
    @Bind(R.id.seek_bar)
    RangeSeekBar seek_bar;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.view_touch_top)
    View view_touch_top;
    @Bind(R.id.view_touch_bottom)
    View view_touch_bottom;
    @Bind(R.id.ll_base)
    LinearLayout ll_base;
    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.iv_local_play_state)
    ImageView iv_local_play_state;

    private String videoPath;
    private String backgroundImage;
    private String image_json;
    private String script_id;
    private String label_id;
    private String title;
    private String label_name;
    private boolean isTouchUp = false;
    /**
     * -1 means no track is chosen, 0 a recommended track and 1 a local file; it decides the
     * confirm path in onClick and where initBgMusicInfo reads the track info.
     */
    private int chooseMusicType = -1;

    private int currentImageLine;
    private String mp4FileText = Environment
            .getExternalStorageDirectory() + "/xiuyin/temp/mp4input.txt";
    private FileOutputStream outStream = null;
    private VideoEditor mEditor;
    private String bg_music;
    private String bg_music_title;
    /**
     * Selected length in whole seconds (right thumb minus left thumb); onClick compares it with
     * duration in milliseconds, and it is passed to RecordActivity.
     */
    private long chooseDuration;
    /**
     * ENTER_ACTIVITY and ERROR are message codes for MyHandler; TO_RECORD is the request code for
     * RecordActivity.
     */
    private static int ENTER_ACTIVITY = 888;
    private static int TO_RECORD = 889;
    private static int ERROR = 123;
    private MyHandler myHandler;
    /**
     * startTime and endTime hold the thumb values in seconds; endTime bounds preview playback.
     */
    private int startTime;
    private int endTime;
    /**
     * Last x position of the right thumb in pixels, kept so that left-thumb moves can size the
     * highlight lines.
     */
    private int totalRightX;
    private MediaPlayer mMediaPlayer;
    /**
     * Runs the once-a-second end-time check; it is shut down before leaving for RecordActivity and
     * recreated on return.
     */
    private ScheduledExecutorService scheduledExecutor;
    /**
     * Track length in milliseconds, taken from the local file info or from the prepared player.
     */
    private long duration;
    private String user_id;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_deal_bg_music;
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("title");
        backgroundImage = getIntent().getStringExtra("background");
        videoPath = getIntent().getStringExtra("videoPath");
        image_json = getIntent().getStringExtra("image_json");
        script_id = getIntent().getStringExtra("script_id");
        label_id = getIntent().getStringExtra("label_id");
        initIndicator();
        initVideoEdit();
        // The two threads serve the repeating end-time checks scheduled by the player's seek
        // listener.
        scheduledExecutor=Executors.newScheduledThreadPool(2);
        myHandler = new MyHandler(new WeakReference<>(this));

        user_id = (String) SPUtils.get(this, "user_id", "");
        initListener();
        // Every thumb callback below does nothing while bg_music is empty, so the bar is inert
        // after clearMusicInfo.
        seek_bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (!TextUtils.isEmpty(bg_music)) {
                    // Values are in seconds because showSeekBarInfo sets the range from duration /
                    // 1000. For example, thumbs at 12.7 and 42.3 give startTime 12, endTime 42 and
                    // chooseDuration 29 (29.6 truncated).
                    startTime = (int) leftValue;
                    endTime = (int) rightValue;
                    tv_start_time.setText(MyUtils.formatTotalTime((long) leftValue));
                    tv_end_time.setText(MyUtils.formatTotalTime((long) rightValue));
                    chooseDuration = (long) (rightValue - leftValue);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onLeftSeekBarMove(RangeSeekBar view, float leftX, String moveValue) {
                if (!TextUtils.isEmpty(bg_music)) {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) tv_start_time.getLayoutParams();
                    // The start label follows the left thumb's x position.
                    layoutParams.leftMargin = (int) leftX;
                    tv_start_time.setLayoutParams(layoutParams);
                    // Stretch the highlight lines between the two thumbs
                    if (view_touch_top.getVisibility() == View.VISIBLE) {
                        // The lines run from 20 dp right of the left thumb to 15 dp short of the
                        // last right-thumb x. If dip2px gives 30 px and 40 px, leftX 100 and
                        // totalRightX 400 yield width 400 − 100 − 30 = 270 and margin 140; a
                        // crossed layout clamps to zero width.
                        int width = (int) (totalRightX - leftX - MyUtils.dip2px(DealBgMusicActivity.this, 15));
                        if (width < 0) {
                            width = 0;
                        }
                        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) view_touch_top.getLayoutParams();
                        layout_params.width = width;
                        layout_params.leftMargin = (int) (MyUtils.dip2px(DealBgMusicActivity.this, 20) + leftX);
                        view_touch_top.setLayoutParams(layout_params);
                        RelativeLayout.LayoutParams layout_bottom = (RelativeLayout.LayoutParams) view_touch_bottom.getLayoutParams();
                        layout_bottom.width = width;
                        layout_bottom.leftMargin = (int) (MyUtils.dip2px(DealBgMusicActivity.this, 20) + leftX);
                        view_touch_bottom.setLayoutParams(layout_bottom);
                    }
                }
            }

            @Override
            public void onRightSeekBarMove(RangeSeekBar view, float rightX, String moveValue) {
                if (!TextUtils.isEmpty(bg_music)) {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) tv_end_time.getLayoutParams();
                    layoutParams.leftMargin = (int) rightX;
                    tv_end_time.setLayoutParams(layoutParams);
                    // Stored for the next left-thumb move; a right-thumb move alone does not
                    // resize the highlight lines.
                    totalRightX = (int) rightX;
                }
            }

            @Override
            public void onTouchUp(RangeSeekBar view, boolean isLeft, float leftValue, float rightValue) {
                if (!TextUtils.isEmpty(bg_music)) {
                    // The lines are hidden when the whole track is selected and shown for any
                    // narrower range.
                    if (leftValue == 0 && rightValue == seek_bar.getMaxProgress()) {
                        showOrHideTouchView(false);
                    } else {
                        showOrHideTouchView(true);
                    }
                    // Seeks the player to the left thumb in milliseconds, so 12 s becomes 12000
                    // ms; the seek completion then schedules the end-time check.
                    mMediaPlayer.seekTo((int)(leftValue*1000));
                }
            }

            @Override
            public void onClickLeft(RangeSeekBar view, float leftValue, float rightValue) {
                // Tapping the left thumb toggles preview playback and tells the bar which state to
                // draw.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        view.setLeftSeekBar(false);
                        pauseMusic();
                    } else {
                        view.setLeftSeekBar(true);
                        startMusic();
                    }
                }
            }
        });
    }

    private void initIndicator() {
        // Label order must match fragment order: index 0 is the recommended tab and index 1 the
        // local tab.
        mLabelList.add("推荐音乐");
        mLabelList.add("本地音乐");
        fragments.add(mRecommendFragment = (RecommendMusicFragment) RecommendMusicFragment.newInstance());
        fragments.add(mLocalMusicFragment = (LocalMusicFragment) LocalMusicFragment.newInstance());

        mRecommendFragment.setOnChooseMusicListener(new RecommendMusicFragment.OnChooseMusicListener() {
            @Override
            public void onChoose(BgMusicBean.BackgroundMusicListBean bean) {
                // Only one track can be chosen at a time, so picking one here clears the local
                // tab's choice.
                if (mLocalMusicFragment != null) {
                    mLocalMusicFragment.clearChooseMusic();
                }
                tv_sure.setText("开始录音");
                chooseMusicType = 0;
                initBgMusicInfo();
                tv_top_title.setText(bean.getMusic_title());
            }

            @Override
            public void onDelete() {
                clearMusicInfo();
            }
        });

        mLocalMusicFragment.setOnChooseMusicListener(new LocalMusicFragment.OnChooseMusicListener() {
            @Override
            public void onChoose(VideoInfo bean) {
                if (mRecommendFragment != null) {
                    mRecommendFragment.clearChooseMusic();
                }
                tv_sure.setText("开始录音");
                chooseMusicType = 1;
                initBgMusicInfo();
                // The title is the file name before its first dot, so "my.song.mp3" shows "my".
                tv_top_title.setText(bean.getVideoName().split("\\.")[0]);
            }

            @Override
            public void onDelete() {
                clearMusicInfo();
            }
        });

        viewPagerFraAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(viewPagerFraAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        magic_indicator.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mLabelList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mLabelList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#fbcf00"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager page; ViewPagerHelper.bind below
                        // keeps the indicator in step when the page is swiped.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; only the title colours mark the selected tab.
                return null;
            }
        });
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private void clearMusicInfo() {
        // An empty bg_music makes the seek bar callbacks do nothing, and chooseMusicType -1 sends
        // the confirm path straight to enterRecordActivity.
        bg_music = "";
        tv_sure.setText("跳过");
        chooseMusicType = -1;
        tv_top_title.setText("");
        restBgPlayer();
        hideSeekBarInfo();
    }

    private void showOrHideTouchView(boolean isShow) {
        if (isShow) {
            isTouchUp = true;
            view_touch_top.setVisibility(View.VISIBLE);
            view_touch_bottom.setVisibility(View.VISIBLE);
        } else {
            view_touch_top.setVisibility(View.GONE);
            view_touch_bottom.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        iv_local_play_state.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showCancelDialog();
                break;
            case R.id.tv_sure:
                // Only clip when a music is chosen and the selected range differs from the full length
                long dur = Math.abs(chooseDuration * 1000 - duration);
                if (chooseMusicType == -1 || dur < 1000) {
                    enterRecordActivity();
                } else {
                    clipMusic();
                }
                break;
            case R.id.iv_local_play_state:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        pauseMusic();
                    } else {
                        startMusic();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void clipMusic() {
        showLoadingDialog("剪辑中...");
        // Cache name is title, start and length, so "song" at 12s for 30s becomes "song_12_30.mp3".
        // An existing file is reused without running the editor.
        String path = MyUtils.getTemp_path() + bg_music_title + "_" + startTime + "_" + chooseDuration + ".mp3";
        final File file = new File(path);
        if (file.exists()) {
            bg_music = path;
            enterRecordActivity();
        } else {
            // The arguments follow ffmpeg syntax: seek to startTime seconds, read bg_music, keep
            // chooseDuration seconds, copy the audio stream without re-encoding, and overwrite
            // path if it exists.
            List<String> mp3Cmd = new ArrayList<>();
            mp3Cmd.add("-ss");
            mp3Cmd.add(String.valueOf(startTime));
            mp3Cmd.add("-i");
            mp3Cmd.add(bg_music);
            mp3Cmd.add("-t");
            mp3Cmd.add(String.valueOf(chooseDuration));
            mp3Cmd.add("-acodec");
            mp3Cmd.add("copy");
            mp3Cmd.add("-y");
            mp3Cmd.add(path);

            // The editor takes a String array, so the list is copied into one of the same size.
            String[] cmdArray = new String[mp3Cmd.size()];
            for (int i = 0; i < mp3Cmd.size(); i++) {
                cmdArray[i] = mp3Cmd.get(i);
            }

            // A return of 0 is treated as success and any other value as failure.
            int ret = mEditor.executeVideoEditor(cmdArray);
            if (ret == 0) {
                // This click handler runs on the main thread, so the message is handled only after
                // it returns. By then bg_music already holds the clipped path for the bundle.
                myHandler.sendEmptyMessage(ENTER_ACTIVITY);
                bg_music = path;
            } else {
                // The partial output is deleted so that a later attempt is not satisfied by the
                // cache check above.
                LanSongFileUtil.deleteFile(path);
                cancelLoadingProgress();
                Message msg = myHandler.obtainMessage(ERROR);
                msg.obj = "暂不支持该类型音乐";
                myHandler.sendMessage(msg);
            }
        }
    }

    private void showError(String error) {
        MyUtils.showConfirmDialog(this, "温馨提示", error, "我知道了", "", null, false, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    private void initVideoEdit() {
        mEditor = new VideoEditor();

        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
            }
        });

        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean isSoftencoder) {
                // Shown when the editor reports a switch to software encoding.
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // enterRecordActivity released the player and shut down the scheduler before leaving, so
        // both are rebuilt here for the same bg_music.
        if (requestCode == TO_RECORD && resultCode == Activity.RESULT_OK) {
            scheduledExecutor = Executors.newScheduledThreadPool(2);
            initBgMusicPlayer();
        }
    }

    private void initBgMusicInfo() {
        if (chooseMusicType == 0) {
            // Recommended tracks are read from root path + background folder + music_id + ".mp3",
            // so id 57 ends in "57.mp3". Their duration and seek bar come later, from onPrepared.
            BgMusicBean.BackgroundMusicListBean recommended = mRecommendFragment.getMusicInfo();
            int music_id = recommended.getMusic_id();
            String music = music_id + ".mp3";
            bg_music = MyUtils.getRootPath() + MyUtils.getBgMusic() + music;
            bg_music_title = recommended.getMusic_title();
            initBgMusicPlayer();
        } else {
            VideoInfo local = mLocalMusicFragment.getMusicInfo();
            bg_music = local.getVideoPath();
            // Local tracks know their duration at once, so the seek bar is shown without waiting
            // for the player; onPrepared later overwrites duration with the player's value.
            duration = local.getVideoDuration();
            String videoName = local.getVideoName();
            if (!TextUtils.isEmpty(videoName)) {
                bg_music_title = videoName.split("\\.")[0];
            } else {
                // Fallback title, also used in the clip cache file name when the file has no name.
                bg_music_title = "本地音乐";
            }
            initBgMusicPlayer();
            showSeekBarInfo();
        }
    }

    private void showSeekBarInfo() {
        ll_base.setVisibility(View.VISIBLE);
        rl_progress.setVisibility(View.VISIBLE);
        // Integer division drops the remainder, so 185400 ms gives a 0–185 s range, with both
        // thumbs set at the ends.
        long length = duration / 1000;
        seek_bar.setRange(0, length);
        seek_bar.setValue(0, length);
        showOrHideTouchView(false);
        seek_bar.setPlaying(true);
        seek_bar.setNormalSeekBar();
    }

    private void hideSeekBarInfo() {
        // INVISIBLE still keeps the space the progress row occupies in the layout.
        rl_progress.setVisibility(View.INVISIBLE);
        seek_bar.setValue(0, 0);
        showOrHideTouchView(false);
        seek_bar.setPlaying(false);
        seek_bar.setNormalSeekBar();
    }

    private void enterRecordActivity() {
        // Playback stops and the scheduler is shut down before leaving, so the repeating end-time
        // check ends along with the player.
        restBgPlayer();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        cancelLoadingProgress();
        initPermissions();
    }

    private void restBgPlayer() {
        if (mMediaPlayer != null) {
            // release frees the player, and the reference is dropped so initBgMusicPlayer
            // builds a new one.
            mMediaPlayer.pause();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void writeMp4Info() {
        File file = new File(MyUtils.getTemp_path());
        if (!file.exists()) {
            file.mkdirs();
        }
        File mp4TextFile = null;
        try {
            mp4TextFile = new File(mp4FileText);
            if (mp4TextFile.exists()) {
                mp4TextFile.delete();
            }

            mp4TextFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            outStream = new FileOutputStream(mp4FileText);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the handler removes the activity's last strong path to it, since MyHandler
        // holds only a weak reference.
        myHandler = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    private void initBgMusicPlayer() {
        // Any earlier player is released first, so switching tracks never leaves two players
        // alive.
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(bg_music);
            // Preparation is asynchronous; onPrepared below records duration and starts playback
            // once the file is ready.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setVolume(0.2f, 0.2f);
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    // Pause playback once the selected end time is reached
                    scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // Positions are compared in whole seconds once a second. With endTime
                            // 42, playback pauses at the first check at or after 42000 ms, up to
                            // about a second past the mark.
                            int position=mMediaPlayer.getCurrentPosition()/1000;
                            if(position>=endTime) {
                                mMediaPlayer.pause();
                            }
                        }
                    }, 0, 1000, TimeUnit.MILLISECONDS);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the track plays to its end, the icon returns to the play state.
                    iv_local_play_state.setImageResource(R.drawable.local_bofang);
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    duration = mediaPlayer.getDuration();
                    // Only recommended tracks wait until this point to show the seek bar; local
                    // tracks already showed it in initBgMusicInfo.
                    if (chooseMusicType == 0) {
                        showSeekBarInfo();
                    }
                    startMusic();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers ensure mMediaPlayer is non-null; the pause icon marks the playing state.
     */
    private void startMusic() {
        mMediaPlayer.start();
        iv_local_play_state.setImageResource(R.drawable.local_zanting);
    }

    private void pauseMusic() {
        mMediaPlayer.pause();
        iv_local_play_state.setImageResource(R.drawable.local_bofang);
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        MyUtils.showConfirmDialog(this, "温馨提示", "确认放弃当前数据吗?", "", "", null, true, new ConfirmDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {
                // Confirming discard finishes with RESULT_OK; both the back press and the back
                // icon route here.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    private void initPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits one combined result, true only if all three permissions are granted.
        // On refusal nothing happens and the user stays on this screen.
        rxPermission.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoPath", videoPath);
                            bundle.putString("background", backgroundImage);
                            bundle.putString("image_json", image_json);
                            bundle.putString("label_id", label_id);
                            bundle.putString("script_id", script_id);
                            bundle.putString("title", title);
                            bundle.putString("label_name", label_name);
                            // bg_music is the clipped file, the uncut file or empty when skipping;
                            // bg_music_duration is in seconds.
                            bundle.putString("bg_music", bg_music);
                            bundle.putString("bg_music_title", bg_music_title);
                            bundle.putLong("bg_music_duration", chooseDuration);
                            toActivityForResult(RecordActivity.class, bundle, TO_RECORD);
                            XiuYinApplication.addRecordActivity(DealBgMusicActivity.this);
                        }
                    }
                });
    }

    /**
     * Static, holding only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<DealBgMusicActivity> mWeakReference;

        private MyHandler(WeakReference<DealBgMusicActivity> mWeakReference) {
            this.mWeakReference = mWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ENTER_ACTIVITY continues to recording after a successful clip; ERROR shows msg.obj
            // in a dialog.
            if (msg.what == ENTER_ACTIVITY) {
                mWeakReference.get().enterRecordActivity();
            } else if (msg.what == ERROR) {
                mWeakReference.get().showError((String) msg.obj);
            }
        }
    }
}
