/*
 * Drives the recording screen end to end: each test reaches the music step through the Rec
 * helpers, opens RecordActivity from it and lets real seconds pass. It then checks the timer
 * label, the dialogs, the toasts and the extras of the intent the take finishes with. Tests that
 * leave a take running tear their activity down at the end.
 */
package com.ralvomex.xiuyin.recording;

import android.content.Intent;
import android.view.View;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.view.lrc.LrcView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: recording the voice over the slideshow, the script lines and the music. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Before
    public void setUp() {
        Rec.setUp();
    }

    @Test
    public void aTenSecondTakeIsRecordedWithTheMusicRepeatedToItsLength() throws Exception {
        DealBgMusicActivity deal = Rec.toMusicWithScript();
        Rec.chooseRecommended(deal);
        Rec.trimTo(deal, 3);
        RecordActivity rec = Rec.startRecording(deal).get();
        LrcView lines = rec.findViewById(R.id.lrcv_lrc);
        assertEquals(View.VISIBLE, lines.getVisibility());
        Rec.waitSeconds(rec, 10);
        // mCurrentRow is read by reflection from LrcView's private state; a value above 0 means
        // the script lines moved past the first row during the ten seconds.
        assertTrue("the lines scrolled", (int) ReflectionHelpers.getField(lines, "mCurrentRow") > 0);

        Intent finish = Rec.finish(rec).getIntent();
        // A missing extra reads as 0, so it fails the check below instead of passing.
        int seconds = finish.getIntExtra("audioLength", 0);
        assertEquals(10, seconds);
        // The voice file may come out up to one second short of the counted length; for a count of
        // 10 it must last at least 9 s.
        assertTrue(Rec.duration(finish.getStringExtra("record_mp3_path")) >= seconds - 1);
        // 3 s of music: three whole copies and a 1 s cut, joined
        assertEquals(seconds, Rec.duration(finish.getStringExtra("bg_music")), 0.2);
    }

    @Test
    public void stoppingBeforeTenSecondsOnlyWarns() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        ActivityController<RecordActivity> rec = Rec.startRecording(deal);
        Rec.waitSeconds(rec.get(), 3);
        Jobs.click(rec.get(), R.id.iv_recording);
        assertTrue(Rec.dialogShows("录音时间最少10秒，最多7分钟"));
        Rec.waitSeconds(rec.get(), 4);
        // Seven seconds have passed in all, still under ten, and no screen has been started.
        assertNull(shadowOf(rec.get()).getNextStartedActivity());
        // The take is still running, so the activity is taken through pause, stop and destroy
        // before the test returns.
        rec.pause().stop().destroy();
    }

    @Test
    public void restartBeginsTheTakeAgainAfterTheCountdown() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        ActivityController<RecordActivity> rec = Rec.startRecording(deal);
        Rec.waitSeconds(rec.get(), 2);
        Jobs.click(rec.get(), R.id.tv_restart);
        assertTrue(Rec.dialogShows("确认放弃当前录音吗?"));
        Rec.tapDialog(R.id.tv_sure);
        // the reset label, or a tick of the stopped take's timer that was already queued, both at zero
        assertTrue(Rec.text(rec.get(), R.id.tv_time).endsWith("0:00/8:00"));
        assertEquals(View.VISIBLE, rec.get().findViewById(R.id.tv_count_down).getVisibility());
        // 3100 ms lets the countdown run out, then one real second of the new take passes.
        Jobs.advance(3100);
        Rec.waitSeconds(rec.get(), 1);
        rec.pause().stop().destroy();
    }

    @Test
    public void aTapDuringTheCountdownStartsOneTake() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.sure(deal);
        ActivityController<RecordActivity> rec = Rec.nextController(deal, RecordActivity.class);
        long start = System.currentTimeMillis();
        Jobs.click(rec.get(), R.id.iv_recording);
        Jobs.advance(3100); // the countdown runs out
        // The label can be compared as a string because its digits are zero-padded to a fixed
        // width: "00:05/8:00" sorts after "00:04/8:00" and "00:03/8:00" sorts before it.
        Jobs.waitFor("4 s counted", () -> Rec.text(rec.get(), R.id.tv_time).compareTo("00:04/8:00") >= 0);
        // one timer counts 1 at once and 4 three seconds on
        assertTrue("one timer", System.currentTimeMillis() - start >= 2500);
        rec.pause().stop().destroy();
    }

    @Test
    public void musicThatCannotBeFittedToTheTakeIsReported() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.chooseRecommended(deal);
        RecordActivity rec = Rec.startRecording(deal).get();
        Rec.waitSeconds(rec, 10);
        // delete() returns true only for a file that existed, so this also proves that the intent
        // named a real music file.
        assertTrue(new File(rec.getIntent().getStringExtra("bg_music")).delete()); // the music can no longer be read
        Jobs.click(rec, R.id.iv_recording);
        Jobs.waitFor("the error", () -> Rec.dialogShows("剪辑音频出现异常错误"));
        assertNull(shadowOf(rec).getNextStartedActivity());
    }

    @Test
    public void aScriptThatCannotLoadIsReported() throws Exception {
        DealBgMusicActivity deal = Rec.toMusicWithScript();
        Rec.sure(deal);
        // nothing answers on port 1
        System.setProperty("xiuyin.server", Jobs.server().baseUrl().replaceFirst(":\\d+/", ":1/"));
        try {
            Jobs.next(deal, RecordActivity.class);
            Jobs.waitFor("the message", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs whether or not the toast arrived, once the property has been changed.
            Jobs.server();
        }
    }
}
