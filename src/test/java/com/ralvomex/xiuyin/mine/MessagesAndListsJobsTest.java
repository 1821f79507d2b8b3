/*
 * Robolectric tests for four screens: messages, my clips and likes, about, and the local-music
 * picker. Each test seeds users, clips, likes and comments into the server's StubStore through
 * Mine. It then starts MainActivity as a chosen user, opens the screen through the left menu or by
 * intent, and checks the rows, red dots, and what a tap starts or returns. Before each test every
 * MediaPlayer data source reports a fixed length, so playback can prepare. After each test, late
 * replies are given time to land so they do not reach the next test. The list and dots helpers
 * locate a fragment's RecyclerView and read the tab badges.
 */
package com.ralvomex.xiuyin.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.mine.fragment.DiscussFragment;
import com.ralvomex.xiuyin.mine.fragment.MinePraiseFragment;
import com.ralvomex.xiuyin.mine.fragment.MineSendFragment;
import com.ralvomex.xiuyin.mine.fragment.PraiseFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 messages, J17 my clips and likes, J18 about, J19 local music. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndListsJobsTest {

    @Before
    public void setUp() {
        // MediaInfo(35000, 0) gives every source a 35 000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(35000, 0));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Mine.settle sleeps 300 ms and then idles the main looper.
        Mine.settle();
    }

    /**
     * Returns the recycler_view of the first attached fragment of this type. When there is none it
     * throws an AssertionError naming the type, so the test fails with a readable message.
     */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The tab titles; true where the red dot shows. */
    private static void dots(View v, List<Boolean> out) {
        // A badge title holds a second child only while its dot shows, so a child count of 2 reads
        // as true; other views are searched depth-first in child order.
        if (v instanceof BadgePagerTitleView) {
            out.add(((ViewGroup) v).getChildCount() == 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dots(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<Boolean> dots(Activity a) {
        List<Boolean> out = new ArrayList<>();
        // The walk starts at magic_indicator, so index 0 is the first badge title found in that
        // tree.
        dots(a.findViewById(R.id.magic_indicator), out);
        return out;
    }

    @Test
    public void messagesShowTheCommentsAndLikesOfMyClipsWithRedDotsAndOpenTheClip() {
        // `me` owns the clip; `a` only comments, while `b` comments once and likes once.
        StubStore.User me = Mine.newUser("收消息"), a = Mine.newUser("评论者"), b = Mine.newUser("点赞者");
        StubStore.Video clip = Mine.newClip(me, "被评论的", 1);
        Mine.react(a, clip, "好听", "2030-02-01 10:00:00");
        Mine.react(b, clip, "再来一段", "2030-02-01 11:00:00");
        // A null comment makes this a like, so the likes tab will hold exactly one row.
        Mine.react(b, clip, null, "2030-02-01 12:00:00");
        MainActivity main = Mine.start(me);
        // Both push broadcasts are sent before the messages screen opens, which is why both dots
        // start on.
        main.sendBroadcast(new Intent(Constant.LzkCode.PUSH_DISCUSS));
        main.sendBroadcast(new Intent(Constant.LzkCode.PUSH_ZAN));
        Jobs.idle();
        MineMessageActivity messages = Mine.open(main, "消息", MineMessageActivity.class);
        assertEquals(List.of(true, true), dots(messages));

        RecyclerView comments = list(messages, DiscussFragment.class);
        // Mine.rows waits for at least 2 rows and returns the final count, so the check also rules
        // out extra rows.
        assertEquals(2, Mine.rows(comments, 2));
        // The newest comment comes first: `b`'s comment is an hour later than `a`'s.
        assertEquals("点赞者", Mine.text(Mine.row(comments, 0), R.id.tv_name));
        assertEquals("再来一段", Mine.text(Mine.row(comments, 0), R.id.tv_content));
        assertEquals("被评论的", Mine.text(Mine.row(comments, 1), R.id.tv_title));
        // Showing the comments tab clears only its own dot and stores DISCUSS_RED as false; the
        // likes dot stays on until its tab is shown.
        Jobs.waitFor("the comments dot to go", () -> !dots(messages).get(0));
        assertFalse((Boolean) SPUtils.get(messages, "DISCUSS_RED", true));
        assertTrue(dots(messages).get(1));

        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving to the likes tab clears the second dot too and stores PARISE_RED as false.
        Jobs.idle();
        assertEquals(List.of(false, false), dots(messages));
        assertFalse((Boolean) SPUtils.get(messages, "PARISE_RED", true));
        RecyclerView likes = list(messages, PraiseFragment.class);
        assertEquals(1, Mine.rows(likes, 1));
        assertEquals("点赞者  赞了你", Mine.text(Mine.row(likes, 0), R.id.tv_name));
        // Tapping a like opens NewMusicDetailActivity for the liked clip with isJustPlay set.
        Mine.row(likes, 0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(NewMusicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(clip.video_id, detail.getStringExtra("songId"));
        assertTrue(detail.getBooleanExtra("isJustPlay", false));
    }

    @Test
    public void myLikesAndMyClipsListTheServersRowsPlayAndOpenTheClip() throws Exception {
        StubStore.User me = Mine.newUser("爱点赞"), other = Mine.newUser("作者");
        // Only liked1 and liked2 are liked at first; liked3 is liked near the end to test a
        // reopened list.
        StubStore.Video liked1 = Mine.newClip(other, "赞过一", 2), liked2 = Mine.newClip(other, "赞过二", 2), liked3 = Mine.newClip(other, "赞过三", 2);
        Mine.newClip(me, "我发的一", 1);
        Mine.newClip(me, "我发的二", 1);
        Mine.react(me, liked1, null, "2030-03-01 10:00:00");
        Mine.react(me, liked2, null, "2030-03-01 11:00:00");
        MainActivity main = Mine.start(me);
        MySendAndPraiseActivity screen = Mine.open(main, "我的点赞", MySendAndPraiseActivity.class);
        // Opening 我的点赞 lands on pager page 1, the likes; page 0 holds my own clips.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView likes = list(screen, MinePraiseFragment.class);
        assertEquals(2, Mine.rows(likes, 2));
        // The later like, liked2, is row 0, and a row's text begins with the title followed by #.
        assertTrue(Mine.text(Mine.row(likes, 0), R.id.tv_music_name).startsWith("赞过二#"));

        Mine.row(likes, 0).performClick();
        Jobs.idle();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(liked2.video_id, detail.getStringExtra("songId"));
        int selected = screen.getResources().getColor(R.color.xiu_yin_text_3333);
        // After the tap, row 0's title takes the xiu_yin_text_3333 colour that marks the selected
        // row.
        assertEquals(selected, ((TextView) Mine.row(likes, 0).findViewById(R.id.tv_music_name)).getCurrentTextColor());
        // Each pause waits out the app's double-tap guards before the next tap.
        Mine.userPause();
        // rl_right plays the row's clip in place; row 1 is the earlier like, liked1.
        Mine.row(likes, 1).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(liked1.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(selected, ((TextView) Mine.row(likes, 1).findViewById(R.id.tv_music_name)).getCurrentTextColor());

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(0);
        Jobs.idle();
        RecyclerView mine = list(screen, MineSendFragment.class);
        // My two clips, newest first, so 我发的二 heads the list.
        assertEquals(2, Mine.rows(mine, 2));
        assertTrue(Mine.text(Mine.row(mine, 0), R.id.tv_music_name).startsWith("我发的二#"));
        // one of my clips played, then a new one and a refresh: the new row plays its own clip
        Mine.userPause();
        Mine.row(mine, 0).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        // This clip is added after the list has loaded, so only the pull-to-refresh can bring it
        // in.
        StubStore.Video sent3 = Mine.newClip(me, "我发的三", 1);
        // The list's parent is dragged down as the refresh layout.
        Mine.pull((View) mine.getParent(), true);
        Mine.rows(mine, 3);
        // The new row is found by title rather than by assuming a position. If it never appears,
        // Mine.row's not-null check fails once the search runs past the rows.
        int row3 = 0;
        while (!Mine.text(Mine.row(mine, row3), R.id.tv_music_name).startsWith("我发的三#")) {
            row3++;
        }
        Mine.userPause();
        Mine.row(mine, row3).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(sent3.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());

        // a new like, then the likes opened again: the new top row plays its own clip
        Mine.react(me, liked3, null, "2030-03-01 12:00:00");
        // This time the screen is closed and opened again instead of pulled, so the likes load
        // anew.
        screen.finish();
        Mine.userPause();
        MySendAndPraiseActivity again = Mine.open(main, "我的点赞", MySendAndPraiseActivity.class);
        RecyclerView likesAgain = list(again, MinePraiseFragment.class);
        // With three likes, liked3 is newest and so row 0.
        assertEquals(3, Mine.rows(likesAgain, 3));
        Mine.row(likesAgain, 0).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(liked3.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        AboutMineActivity about = Mine.fromMenu(Mine.newUser("看关于"), "关于", AboutMineActivity.class);
        // The expected version comes from the package manager, so the test follows whatever
        // versionName the build has.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号" + version, Mine.text(about.getWindow().getDecorView(), R.id.version_code));
        assertEquals("关于逗声", Mine.text(about.getWindow().getDecorView(), R.id.tv_top_title));
    }

    @Test
    public void localMusicListsTracksOfThirtySecondsOrMoreNewestFirstAndReturnsTheTappedOne() {
        // AUDIO is a static list, so it is cleared first to keep rows from another test out.
        Mine.Media.AUDIO.clear();
        // Values follow COLUMNS: name, artist, path, duration in ms, size, date_added, is_music.
        // short.mp3 is 1 ms under 30 000, and old song.mp3 is exactly 30 000.
        Mine.Media.AUDIO.add(new Object[]{"short.mp3", "", "/music/short.mp3", 29999, 1, 300, 1});
        Mine.Media.AUDIO.add(new Object[]{"old song.mp3", "", "/music/old song.mp3", 30000, 1, 100, 1});
        Mine.Media.AUDIO.add(new Object[]{"new.song.mp3", "", "/music/new.song.mp3", 61000, 1, 200, 1});
        Mine.Media.AUDIO.add(new Object[]{"ring.ogg", "", "/music/ring.ogg", 90000, 1, 400, 0});
        // Mine.Media.query ignores the selection and sort, so any filtering and ordering seen
        // below is done by the screen itself.
        Robolectric.setupContentProvider(Mine.Media.class, "media");
        MainActivity main = Mine.start(null);
        // Starting for a result lets the shadow record the result code and intent that the tapped
        // row sets.
        main.startActivityForResult(new Intent(main, LocalMusicListActivity.class), 7);
        LocalMusicListActivity local = Jobs.next(main, LocalMusicListActivity.class);
        RecyclerView rows = local.findViewById(R.id.recycler_view);
        // Two rows remain: short.mp3 is below 30 000 ms, and ring.ogg, the newest, is the only row
        // with is_music 0.
        assertEquals(2, Mine.rows(rows, 2));
        // new.song.mp3 has date_added 200, later than old song.mp3's 100, so it comes first.
        assertEquals("new.song.mp3", Mine.text(Mine.row(rows, 0), R.id.tv_bg_name));
        assertEquals("old song.mp3", Mine.text(Mine.row(rows, 1), R.id.tv_bg_name));

        Mine.row(rows, 0).performClick();
        assertTrue(local.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
        Intent result = shadowOf(local).getResultIntent();
        assertEquals("/music/new.song.mp3", result.getStringExtra("path"));
        assertEquals(61000, result.getIntExtra("duration", 0));
        // The title expected from new.song.mp3 is new, the text before the first dot, not merely
        // the name minus its extension.
        assertEquals("new", result.getStringExtra("bg_music_title"));
    }
}
