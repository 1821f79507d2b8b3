/*
 * Robolectric tests that drive the profile screen, its follow list and its fans list against the
 * stub server, checking both the screen text and the follow records in StubStore. Each test builds
 * its users, clips and follows through Mine, opens the profile from the menu with Mine.fromMenu,
 * and reaches the lists by clicks that Jobs.next turns into started activities. Server replies
 * arrive asynchronously, so most changes are followed by Jobs.waitFor on a visible or stored
 * result rather than by an immediate assertion. setUp and tearDown bracket every test with a fixed
 * media-player answer and Mine.settle.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 profile, J14 follow list, J15 fans list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs before every test: any media source the shadow player opens reports a 35000 ms duration
     * and no preparation delay, so the shadow player can prepare any clip.
     */
    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(35000, 0));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Mine.settle runs after each test whether it passed or failed; its InterruptedException
        // is passed on by tearDown.
        Mine.settle();
    }

    /**
     * Views are looked up from the window's decor view so that Mine.text searches the whole
     * screen.
     */
    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void ownProfileShowsTheServersCountsAndClipsPlaysRenamesAndChangesTheAvatar() throws Exception {
        StubStore.User me = Mine.newUser("主页主人");
        StubStore.Video older = Mine.newClip(me, "第一段", 7);
        StubStore.Video newer = Mine.newClip(me, "第二段", 5);
        // The fan follows the owner, which gives the fans count of 1 checked below; the owner
        // follows nobody, hence the attention count of 0.
        Mine.follow(Mine.newUser("粉丝甲"), me);
        MineCenterActivity profile = Mine.fromMenu(me, "我的主页", MineCenterActivity.class);
        RecyclerView clips = profile.findViewById(R.id.recycler_view);
        // Two clips were created for this user, so both rows are expected.
        assertEquals(2, Mine.rows(clips, 2));
        // The counts come from the server asynchronously; the expected 12 plays is the sum of the
        // two clips' 7 and 5, and the other counts are read only once this one has arrived.
        Jobs.waitFor("the counts", () -> "12次播放".equals(Mine.text(root(profile), R.id.tv_play_num)));
        assertEquals("2", Mine.text(root(profile), R.id.tv_send_num));
        assertEquals("0", Mine.text(root(profile), R.id.tv_attention_num));
        assertEquals("1", Mine.text(root(profile), R.id.tv_fans_num));
        assertEquals("主页主人", Mine.text(root(profile), R.id.et_user_name));
        // The clip created last is expected in row 0, so the list runs newest first.
        assertTrue(Mine.text(Mine.row(clips, 0), R.id.tv_music_name).startsWith("第二段#"));

        // Row 1 therefore holds the older clip; its right-hand area starts playback instead of
        // opening the detail screen.
        Mine.row(clips, 1).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(older.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());
        Mine.userPause();
        // A tap on the row itself, rather than its right-hand area, starts the detail screen with
        // the clip's id in the songId extra.
        Mine.row(clips, 0).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewMusicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer.video_id, detail.getStringExtra("songId"));

        // Taps on the name icon come in pairs, one before typing and one after, with the second
        // submitting the field; an empty name gets a prompt toast.
        Jobs.click(profile, R.id.iv_change_name);
        Mine.type(profile, R.id.et_user_name, "");
        Jobs.click(profile, R.id.iv_change_name);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Jobs.click(profile, R.id.iv_change_name);
        Mine.type(profile, R.id.et_user_name, "改过的名字");
        Jobs.click(profile, R.id.iv_change_name);
        // The rename is confirmed first through the stored preference and then through the
        // server's user record.
        Jobs.waitFor("the new name", () -> "改过的名字".equals(SPUtils.get(profile, "user_name", "")));
        assertEquals("改过的名字", me.user_name);

        Jobs.click(profile, R.id.iv_head_pic);
        Mine.pickImage(profile);
        // An avatar path ending in .png shows the upload went through; it must then match the
        // preference, and the earlier rename must survive the avatar change.
        Jobs.waitFor("the new avatar", () -> me.head_img.endsWith(".png"));
        Jobs.waitFor("the stored avatar", () -> me.head_img.equals(SPUtils.get(profile, "head_img", "")));
        assertEquals("改过的名字", me.user_name);

        // The attention and fans rows are only checked for starting their list activities here;
        // the lists themselves are exercised in the later tests.
        Jobs.click(profile, R.id.ll_mine_attention);
        assertEquals(MineAttentionActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        Jobs.click(profile, R.id.ll_fans);
        assertEquals(MineFansActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersProfilePlaysItsOwnClipsFollowsAndUnfollows() throws Exception {
        StubStore.User me = Mine.newUser("访客");
        StubStore.User other = Mine.newUser("被看的人");
        StubStore.Video mineClip = Mine.newClip(me, "自己的作品", 1);
        StubStore.Video theirs = Mine.newClip(other, "别人的作品", 3);
        // The other user follows the visitor, so the fans list opened below has one row, leading
        // to that user's profile.
        Mine.follow(other, me);
        MineCenterActivity mine = Mine.fromMenu(me, "我的主页", MineCenterActivity.class);
        RecyclerView mineClips = mine.findViewById(R.id.recycler_view);
        Mine.rows(mineClips, 1);
        // Playing the visitor's own clip first means the later check shows playback switched to
        // the other user's clip.
        Mine.row(mineClips, 0).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(mineClip.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());
        Mine.userPause();
        Jobs.click(mine, R.id.ll_fans);
        MineFansActivity fans = Jobs.next(mine, MineFansActivity.class);
        RecyclerView rows = fans.findViewById(R.id.recycler_view);
        Mine.rows(rows, 1);
        Mine.row(rows, 0).performClick();
        // Tapping the fan's row opens a second profile screen for that user; its name arrives from
        // the server, so it is waited for.
        MineCenterActivity profile = Jobs.next(fans, MineCenterActivity.class);
        Jobs.waitFor("the profile", () -> "被看的人".equals(Mine.text(root(profile), R.id.et_user_name)));
        RecyclerView theirClips = profile.findViewById(R.id.recycler_view);
        // Only the other user's clip is listed on that profile, not the visitor's.
        assertEquals(1, Mine.rows(theirClips, 1));
        Mine.row(theirClips, 0).findViewById(R.id.rl_right).performClick();
        Jobs.idle();
        assertEquals(theirs.video_id, MusicManager.get().getCurrPlayingMusic().getSongId());
        // On someone else's profile the follow button starts unfollowed and the rename icon is
        // hidden.
        assertEquals("关注", Mine.text(root(profile), R.id.tv_attention));
        assertFalse(profile.findViewById(R.id.iv_change_name).isShown());

        // Each tap toggles the follow; the button text flips only after the server answers, and
        // the StubStore record is checked after each flip.
        Jobs.click(profile, R.id.tv_attention);
        Jobs.waitFor("followed", () -> "已关注".equals(Mine.text(root(profile), R.id.tv_attention)));
        assertTrue(Jobs.server().store().follows(me.user_id, other.user_id));
        Jobs.click(profile, R.id.tv_attention);
        Jobs.waitFor("unfollowed", () -> "关注".equals(Mine.text(root(profile), R.id.tv_attention)));
        assertFalse(Jobs.server().store().follows(me.user_id, other.user_id));
    }

    @Test
    public void followListPagesByTenAndUnfollowsOnlyAfterTheConfirm() throws Exception {
        StubStore.User me = Mine.newUser("关注很多");
        StubStore.User first = null, last = null;
        // Twelve users are followed in order 0 to 11; first and last keep users 0 and 11 for the
        // server checks below.
        for (int i = 0; i < 12; i++) {
            StubStore.User u = Mine.newUser("被关注" + i);
            Mine.follow(me, u);
            first = i == 0 ? u : first;
            last = u;
        }
        MineCenterActivity profile = Mine.fromMenu(me, "我的主页", MineCenterActivity.class);
        Jobs.click(profile, R.id.ll_mine_attention);
        MineAttentionActivity list = Jobs.next(profile, MineAttentionActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 10 of the 12, newest follow first, so row 0 is user 11.
        assertEquals(10, Mine.rows(rows, 10));
        assertEquals("被关注11", Mine.text(Mine.row(rows, 0), R.id.tv_name));
        Mine.row(rows, 9);
        // The pull loads the second page, bringing the list to 12 with user 0 last.
        Mine.pull(list.findViewById(R.id.refreshLayout), false);
        assertEquals(12, Mine.rows(rows, 12));
        assertEquals("被关注0", Mine.text(Mine.row(rows, 11), R.id.tv_name));

        // Unfollowing asks for confirmation: cancelling leaves the follow in place, while
        // confirming removes both the row and the server record, leaving 11.
        Mine.row(rows, 11).findViewById(R.id.tv_attention).performClick();
        assertTrue(Jobs.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认取消关注吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Jobs.idle();
        assertTrue(Jobs.server().store().follows(me.user_id, first.user_id));
        Mine.row(rows, 11).findViewById(R.id.tv_attention).performClick();
        Mine.confirm();
        Jobs.waitFor("the row to go", () -> rows.getAdapter().getItemCount() == 11);
        assertFalse(Jobs.server().store().follows(me.user_id, first.user_id));
        assertEquals(11, Jobs.server().store().attentionCount(me.user_id));

        // the second unfollow confirmed while the first one's reply is on its way: each drops its own row
        View top = Mine.row(rows, 0), next = Mine.row(rows, 1);
        // With user 0 gone, row 0 holds user 11 and row 1 user 10; both views are kept so the
        // second click still hits user 10's row after the first row is dropped.
        top.findViewById(R.id.tv_attention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Polls for up to 20 seconds until the server no longer records the follow of user 11,
        // without running the main looper, so the first reply is still pending when the second
        // unfollow is confirmed.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && Jobs.server().store().follows(me.user_id, last.user_id); ) {
            Thread.sleep(5); // no idle: the server has done it, its reply waits on the main looper
        }
        next.findViewById(R.id.tv_attention).performClick();
        Mine.confirm();
        // Each reply must remove its own row: 11 minus 2 leaves 9, with user 9 now on top and the
        // server count also at 9.
        Jobs.waitFor("both rows to go", () -> rows.getAdapter().getItemCount() == 9);
        assertEquals("被关注9", Mine.text(Mine.row(rows, 0), R.id.tv_name));
        assertEquals(9, Jobs.server().store().attentionCount(me.user_id));
    }

    @Test
    public void fansListFollowsBackAndUnfollowsAndClearsTheFansDot() {
        StubStore.User me = Mine.newUser("有粉丝");
        StubStore.User early = Mine.newUser("早粉"), late = Mine.newUser("新粉");
        Mine.follow(early, me);
        Mine.follow(late, me);
        // Both users follow the owner and the owner follows the later one back, so that row reads
        // as followed and the earlier fan's does not.
        Mine.follow(me, late);
        MineCenterActivity profile = Mine.fromMenu(me, "我的主页", MineCenterActivity.class);
        // The fans dot flag is set just before opening the list, so its false value afterwards
        // shows the list screen cleared it.
        SPUtils.put(profile, "FANS_RED", true);
        Jobs.click(profile, R.id.ll_fans);
        MineFansActivity list = Jobs.next(profile, MineFansActivity.class);
        assertFalse((Boolean) SPUtils.get(list, "FANS_RED", true));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, Mine.rows(rows, 2));
        // The later follower is listed first.
        assertEquals("新粉", Mine.text(Mine.row(rows, 0), R.id.tv_name));
        assertEquals("已关注", Mine.text(Mine.row(rows, 0), R.id.tv_attention));
        assertEquals("关注", Mine.text(Mine.row(rows, 1), R.id.tv_attention));

        // Following back on one row and unfollowing on the other each update the button text in
        // place.
        Mine.row(rows, 1).findViewById(R.id.tv_attention).performClick();
        Jobs.waitFor("followed back", () -> "已关注".equals(Mine.text(Mine.row(rows, 1), R.id.tv_attention)));
        assertTrue(Jobs.server().store().follows(me.user_id, early.user_id));
        Mine.row(rows, 0).findViewById(R.id.tv_attention).performClick();
        Jobs.waitFor("unfollowed", () -> "关注".equals(Mine.text(Mine.row(rows, 0), R.id.tv_attention)));
        assertFalse(Jobs.server().store().follows(me.user_id, late.user_id));
        // Unlike the follow list, unfollowing here keeps the row, so the count stays 2.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
