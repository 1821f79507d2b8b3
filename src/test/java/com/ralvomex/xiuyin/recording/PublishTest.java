/*
 * Robolectric tests follow a take from preparation through the music and recording screens to the
 * finishing screen. They check the real media produced with ffmpeg and ffprobe through Rec, and
 * the stub server's stored rows. The first test publishes a take over a new script and checks the
 * stored video, its mixed sound and cover, the share step that closes the recording screens, and
 * the clip in the newest tab and on the user's page. Others check that a discard resets the
 * recorder and fits the music again, that a replay follows the script's lines, that leaving
 * mid-export crashes no thread, and that a failed watermark is reported.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.home.bean.NewestListBean;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
import com.ralvomex.xiuyin.recording.adapter.JuBenAdapter;
import com.ralvomex.xiuyin.server.StubStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: finishing the take — publish (mix, upload, addVideo, share) or discard. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * The user seeded by Rec.setUp, expected as the publisher of the uploaded clip.
     */
    private StubStore.User user;

    @Before
    public void setUp() {
        user = Rec.setUp();
    }

    @Test
    public void aTakeOverAScriptMadeInTheAppIsPublishedAndListed() throws Exception {
        MainActivity main = Jobs.startApp();
        Rec.addImage("cover", "yellow");
        PrepareRecordingActivity prep = Rec.prepare(main);
        // A unique title, so the script list and both clip lists can be matched to this take.
        String title = "发布" + System.nanoTime();
        Jobs.click(prep, R.id.tv_create_ju_ben);
        CreateJuBenActivity create = Jobs.next(prep, CreateJuBenActivity.class);
        Jobs.waitFor("the labels", () -> Rec.count(create.findViewById(R.id.recycler_view_type)) > 0);
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        ((EditText) create.findViewById(R.id.et_content)).setText("今天天气很好。我们去公园吧！");
        Jobs.click(create, R.id.tv_sure);
        Jobs.waitFor("the script saved", create::isFinishing);
        Rec.result(prep, create, Activity.RESULT_OK, null);
        RecyclerView scripts = prep.findViewById(R.id.recycler_view_ju_ben);
        Jobs.waitFor("the script listed", () -> title.equals(((JuBenAdapter) scripts.getAdapter()).getItem(0).getScript_title()));
        Rec.tap(scripts, 0, 0);
        Rec.tapDialog(R.id.tv_sure);
        Rec.pick(prep, 0, 1);
        DealBgMusicActivity deal = Rec.compose(prep);
        Rec.chooseRecommended(deal);
        // startRecording lets the 3 s countdown pass, and the take then records for 10 s in real
        // time before the record button stops it.
        ActivityController<RecordActivity> record = Rec.startRecording(deal);
        Rec.waitSeconds(record.get(), 10);
        ActivityController<HandleXiuYin> finish = Rec.finish(record.get());
        HandleXiuYin handle = finish.get();
        View lines = handle.findViewById(R.id.lrcv_lrc);
        assertEquals(View.VISIBLE, lines.getVisibility());
        // The lyric view fills mLrcRows later, so the test waits instead of asserting at once.
        Jobs.waitFor("the script's lines", () -> ReflectionHelpers.getField(lines, "mLrcRows") != null);
        // The recorded mp3's length, rounded to whole seconds, is what the server should store as
        // long_time. For example, 10.4 s gives 10.
        long seconds = Math.round(Rec.duration(handle.getIntent().getStringExtra("record_mp3_path")));

        List<StubStore.Video> videos = Jobs.server().store().videos;
        // The new video is expected at index before in the store's list.
        int before = videos.size();
        Jobs.click(handle, R.id.tv_add_music);
        Jobs.waitFor("the clip published", () -> videos.size() > before);
        StubStore.Video clip = videos.get(before);
        assertEquals(title, clip.video_title);
        assertEquals(user.user_id, clip.user_id);
        assertEquals(deal.getIntent().getStringExtra("script_id"), clip.script_id);
        assertEquals(deal.getIntent().getStringExtra("label_id"), clip.label_id);
        assertEquals(seconds, clip.long_time);
        // The published file needs both a video and an audio stream, and a peak above -30 dB shows
        // the music was mixed into it.
        assertEquals("video audio", Rec.streams(Rec.serverFile(clip.video_path).getPath()));
        assertTrue("the music is mixed in", Rec.maxVolume(Rec.serverFile(clip.video_path)) > -30);
        assertTrue(Rec.serverFile(clip.video_pic_path).length() > 0);

        // isShare turns true once sharing starts, and pausing then resuming the finishing screen
        // plays the return from sharing.
        Jobs.waitFor("the share", () -> (boolean) ReflectionHelpers.getField(handle, "isShare"));
        finish.pause().resume(); // back from sharing, the recording screens close
        assertTrue(handle.isFinishing() && record.get().isFinishing() && deal.isFinishing() && prep.isFinishing());

        MainActivity home = Jobs.startApp();
        Jobs.click(home, R.id.tv_tab_newest);
        // The newest tab's list lives in NewestFragment's view, found by type among the home
        // screen's fragments.
        RecyclerView newest = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewestFragment) {
                newest = f.getView().findViewById(R.id.recycler_view);
            }
        }
        RecyclerView list = newest;
        Jobs.waitFor("the newest clips", () -> Rec.count(list) > 0);
        assertEquals(title, ((NewestListBean.ListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getVideo_title());

        Jobs.click(home, R.id.tv_menu);
        // The side menu's entry is found by its visible text, and it opens the user's page.
        assertTrue(Rec.clickText(home.getLeftMenu(), "我的主页"));
        MineCenterActivity mine = Jobs.next(home, MineCenterActivity.class);
        RecyclerView mineList = mine.findViewById(R.id.recycler_view);
        Jobs.waitFor("the user's clips", () -> Rec.count(mineList) > 0);
        assertEquals(title, ((MyVideoListBean.VideoListBean) ((BaseQuickAdapter) mineList.getAdapter()).getItem(0)).getVideo_title());
    }

    @Test
    public void afterADiscardTheNextTakeGetsTheChosenMusicFittedAgain() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.chooseRecommended(deal);
        // The chosen music is trimmed to 4 s on the range bar before recording.
        Rec.trimTo(deal, 4);
        ActivityController<RecordActivity> record = Rec.startRecording(deal);
        Rec.waitSeconds(record.get(), 10);
        HandleXiuYin handle = Rec.finish(record.get()).get();
        // A drag down of 70 px, in two moves past the threshold, lowers the music from 60 by 70 px' worth.
        View bg = handle.findViewById(R.id.view_bg);
        // Each pair is an action and its y, while x stays at 50. y goes 100, 160, 170, which is a
        // 70 px drag down.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_MOVE, 170}}) {
            bg.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        Dialog volume = ReflectionHelpers.getField(handle, "mVolumeDialog");
        // The expected volume is 60 minus 70 px scaled by 300 over the screen height. For example,
        // on a 1920 px screen 70 * 300 / 1920 ≈ 10.9, and the int cast of 49.1 gives 49.
        int expected = (int) (60 - 70 * 300f / handle.getResources().getDisplayMetrics().heightPixels);
        assertEquals(String.valueOf(expected), ((TextView) volume.findViewById(R.id.tv_volume)).getText().toString());
        Jobs.click(handle, R.id.iv_back);
        // Back asks for confirmation, and confirming finishes the finishing screen.
        assertTrue(Rec.dialogShows("确认放弃当前更改吗?"));
        Rec.tapDialog(R.id.tv_sure);
        assertTrue(handle.isFinishing());
        // The discard's result code is handed back to the recorder, which resets its timer to 0:00
        // of the 8:00 maximum.
        Rec.result(record.get(), handle, shadowOf(handle).getResultCode(), null);
        assertEquals("0:00/8:00", Rec.text(record.get(), R.id.tv_time));
        Jobs.advance(3100);
        // A further 3.1 s covers the new countdown, after which the background music plays again.
        assertTrue("the music plays again", ((MediaPlayer) ReflectionHelpers.getField(record.get(), "mLocalBgMediaPlayer")).isPlaying());
        Rec.waitSeconds(record.get(), 10);
        String music = Rec.finish(record.get()).getIntent().getStringExtra("bg_music");
        // The music handed to the next finishing screen lasts 10 s, the new take's length, not the
        // 4 s trim, so the music was fitted to the take again.
        assertEquals(10, Rec.duration(music), 0.2);
    }

    @Test
    public void aScriptTakePlayedAgainFollowsItsLinesFromTheStartAndMayBeLeftWhileExporting() throws Exception {
        // This path chooses the first script, so the finishing screen has lyric lines to follow.
        DealBgMusicActivity deal = Rec.toMusicWithScript();
        ActivityController<RecordActivity> record = Rec.startRecording(deal);
        Rec.waitSeconds(record.get(), 10);
        ActivityController<HandleXiuYin> finish = Rec.finish(record.get());
        HandleXiuYin handle = finish.get();
        View lines = handle.findViewById(R.id.lrcv_lrc);
        Jobs.waitFor("the script's lines", () -> ReflectionHelpers.getField(lines, "mLrcRows") != null);
        Jobs.advance(11000); // played to the end
        // At the end of playback the play button shows, and tapping it restarts the lines from row
        // 0.
        assertEquals(View.VISIBLE, handle.findViewById(R.id.iv_play_state).getVisibility());
        Jobs.click(handle, R.id.iv_play_state);
        assertEquals(0, (int) ReflectionHelpers.getField(lines, "mCurrentRow"));

        // a background thread's uncaught exception ends the app on a device
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is restored in finally, so a failure here doesn't leave the
        // catching handler installed.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Jobs.click(handle, R.id.tv_add_music);
            finish.pause().stop().destroy(); // left while the export works on
            // Shutting down the screen's executor and awaiting it for up to 60 s lets the export
            // finish after the screen is destroyed.
            ExecutorService work = ReflectionHelpers.getField(handle, "executorService");
            work.shutdown();
            assertTrue(work.awaitTermination(60, TimeUnit.SECONDS));
            Jobs.idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list puts any caught exceptions into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void aWatermarkThatFailsIsReported() throws Exception {
        ActivityController<RecordActivity> record = Rec.startRecording(Rec.toMusic());
        Rec.waitSeconds(record.get(), 10);
        HandleXiuYin handle = Rec.finish(record.get()).get();
        assertTrue(new File(handle.getIntent().getStringExtra("videoPath")).delete()); // the slideshow can no longer be read
        Jobs.click(handle, R.id.tv_add_music);
        // The error dialog appears, and the watermark progress message is gone.
        Jobs.waitFor("the error", () -> Rec.dialogShows("添加水印出错"));
        assertFalse(Rec.loadingShows(handle, "处理水印..."));
    }
}
