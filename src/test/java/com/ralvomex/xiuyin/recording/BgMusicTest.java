/*
 * Robolectric tests of choosing background music before recording: a recommended track from the
 * server, a local song, or none. Rec.setUp prepares each test, Rec.toMusic opens the music screen,
 * and taps, trims and the sure button drive it. The Intent that Rec.sure returns carries the
 * chosen file in bg_music and its length in seconds in bg_music_duration.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.Mine;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the background music — recommended (downloaded) or local, trimmed, or skipped. */
@RunWith(RobolectricTestRunner.class)
public class BgMusicTest {

    @Before
    public void setUp() {
        Rec.setUp();
    }

    @Test
    public void recommendedMusicIsDownloadedAndTrimmed() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.chooseRecommended(deal);
        StubStore.Music first = Jobs.server().store().music.get(0);
        // The download is expected under the background-music folder as the music id plus .mp3,
        // with the same length as the server's file.
        File download = new File(MyUtils.getRootPath() + MyUtils.getBgMusic() + first.music_id + ".mp3");
        assertEquals(Rec.serverFile(first.music_path).length(), download.length());
        assertEquals(first.music_title, Rec.text(deal, R.id.tv_top_title));
        // The end time shows the track's full 35 seconds before any trim.
        assertEquals("00:35", Rec.text(deal, R.id.tv_end_time));
        ImageView play = deal.findViewById(R.id.iv_local_play_state); // the preview plays; a tap pauses it
        // The drawable's resource id tells which icon is shown: local_zanting while playing,
        // local_bofang after the pausing tap.
        assertEquals(R.drawable.local_zanting, shadowOf(play.getDrawable()).getCreatedFromResId());
        Jobs.click(deal, R.id.iv_local_play_state);
        assertEquals(R.drawable.local_bofang, shadowOf(play.getDrawable()).getCreatedFromResId());

        Rec.trimTo(deal, 12);
        Intent record = Rec.sure(deal);
        assertEquals(12, record.getLongExtra("bg_music_duration", 0));
        String music = record.getStringExtra("bg_music");
        // Trimming to 12 seconds gives a cut named after the title and the range 0 to 12 that
        // lasts about 12 seconds, within 0.1 s.
        assertEquals(first.music_title + "_0_12.mp3", new File(music).getName());
        assertEquals(12.0, Rec.duration(music), 0.1);

        // back from recording, the same music and range again reuse that cut
        shadowOf(deal).receiveResult(shadowOf(deal).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Choosing row 0 and the same 12-second range again must return the earlier path rather
        // than a new cut.
        Rec.tap(deal.findViewById(R.id.view_pager).findViewById(R.id.recycler_view), 0, 0);
        Rec.trimTo(deal, 12);
        assertEquals(music, Rec.sure(deal).getStringExtra("bg_music"));
    }

    @Test
    public void removedMusicIsSkipped() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.chooseRecommended(deal);
        // The delete icon on the chosen row clears the choice, so the button offers skipping and
        // RecordActivity gets an empty bg_music and hides its music bar.
        Rec.tap(deal.findViewById(R.id.view_pager).findViewById(R.id.recycler_view), 0, R.id.iv_delete);
        assertEquals("跳过", Rec.text(deal, R.id.tv_sure));
        Rec.sure(deal);
        RecordActivity rec = Jobs.next(deal, RecordActivity.class);
        assertEquals("", rec.getIntent().getStringExtra("bg_music"));
        assertEquals(View.GONE, rec.findViewById(R.id.ll_bg_music).getVisibility());
    }

    @Test
    public void theChosenRowTappedAgainAfterARefreshShowsChosen() throws Exception {
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.chooseRecommended(deal);
        RecyclerView music = deal.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        Mine.pull(deal.findViewById(R.id.view_pager).findViewById(R.id.refreshLayout), true);
        // The refresh is awaited by row 0 losing its chosen look; tapping it again must show it
        // chosen.
        Jobs.waitFor("the new rows", () -> !chosen(music, 0));
        Rec.tap(music, 0, 0);
        assertTrue(chosen(music, 0));
    }

    /**
     * A row counts as chosen when its delete icon is visible.
     */
    private static boolean chosen(RecyclerView music, int position) {
        View delete = music.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_delete);
        return delete.getVisibility() == View.VISIBLE;
    }

    @Test
    public void localMusicKeptWholeIsNotCut() throws Exception {
        // A 31-second local song kept whole is passed on by its own path and length, with no cut
        // made.
        String song = Rec.addSong("我的歌.mp3", 31, true);
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.tap(Rec.local(deal), 0, 0);
        assertEquals("我的歌", Rec.text(deal, R.id.tv_top_title));
        assertEquals("00:31", Rec.text(deal, R.id.tv_end_time));
        Intent record = Rec.sure(deal);
        assertEquals(song, record.getStringExtra("bg_music"));
        assertEquals(31, record.getLongExtra("bg_music_duration", 0));
    }

    @Test
    public void musicThatCannotBeCutIsRefused() throws Exception {
        // Trimming this 40-second song to 20 and confirming brings the unsupported-type dialog and
        // starts no activity.
        Rec.addSong("坏的.mp3", 40, false);
        DealBgMusicActivity deal = Rec.toMusic();
        Rec.tap(Rec.local(deal), 0, 0);
        Rec.trimTo(deal, 20);
        Jobs.click(deal, R.id.tv_sure);
        assertTrue(Rec.dialogShows("暂不支持该类型音乐"));
        assertNull(shadowOf(deal).getNextStartedActivity());
    }
}
