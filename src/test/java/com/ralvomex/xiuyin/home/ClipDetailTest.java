/*
 * Robolectric tests of NewMusicDetailActivity, the clip detail screen, opened from the newest
 * list, from the comment messages and from the playback notification. Each test finds the clip
 * that MusicManager reports as playing, then looks for the matching page with playingPage. It
 * checks likes, follows, share, comments, download, paging and reloads both in the stub server's
 * StubStore and on screen. Server replies and playback are asynchronous, so most checks go through
 * Jobs.waitFor. setUp gives ShadowMediaPlayer a media length so clips can play at all.
 */
package com.ralvomex.xiuyin.home;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.fragment.HomeMusicFragment;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.home.fragment.RankingFragment;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.mine.MineMessageActivity;
import com.ralvomex.xiuyin.mine.fragment.DiscussFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.view.menu.ResideMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 clip detail: from a list, from messages, from the notification; like, follow, comments, share, download. */
@RunWith(RobolectricTestRunner.class)
public class ClipDetailTest {

    @Before
    public void setUp() {
        // Every test waits on MusicManager.isPlaying, which needs the shadow player to know each
        // clip's length.
        Home.hostPlaysMedia();
    }

    @Test
    public void clipFromAListPlaysPagesLikesFollowsSharesAndOpensComments() {
        StubStore store = Jobs.server().store();
        MainActivity main = Jobs.startApp();
        NewMusicDetailActivity detail = openFromNewest(main, 1);
        // The clip is looked up by the song id the player reports, so every later check follows
        // what actually plays rather than a row index.
        StubStore.Video clip = store.video(MusicManager.get().getCurrPlayingMusic().getSongId());
        View page = playingPage(detail);
        assertEquals(clip.video_title, Home.text(page, R.id.tv_video_title));

        // The first like comes while logged out, so it only opens ChooseLoginActivity.
        page.findViewById(R.id.ll_zan).performClick();
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // login stores a new server user's id in preferences, so the next tap is sent as that
        // user.
        StubStore.User user = Home.login();
        int praises = clip.praise_count;
        page.findViewById(R.id.ll_zan).performClick();
        // praise_count is read from the store object itself, so this is the server's own count;
        // the next wait checks the number drawn on the iv_zan badge.
        Jobs.waitFor("the like on the server", () -> clip.praise_count == praises + 1);
        Jobs.waitFor("the like shown", () -> Home.badge(page.findViewById(R.id.iv_zan)) == praises + 1);
        // A second like of the same clip is refused with a toast instead of being sent.
        page.findViewById(R.id.ll_zan).performClick();
        assertEquals("您已点赞过该逗声", ShadowToast.getTextOfLatestToast());

        TextView follow = page.findViewById(R.id.tv_attention);
        follow.performClick();
        // Following is checked on both sides, the store's follow relation and the button text; the
        // second tap must undo both.
        Jobs.waitFor("the follow", () -> store.follows(user.user_id, clip.user_id) && "已关注".contentEquals(follow.getText()));
        follow.performClick();
        Jobs.waitFor("the unfollow", () -> !store.follows(user.user_id, clip.user_id) && "关注".contentEquals(follow.getText()));

        page.findViewById(R.id.ll_share).performClick();
        View decor = detail.getWindow().getDecorView();
        // rl_wei_xin belongs to the share panel, so it is looked up from the window's decor view
        // rather than from the page.
        decor.findViewById(R.id.rl_wei_xin).performClick();
        Jobs.idle();
        // The progress dialog's tip text shows the share started.
        assertEquals("分享中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString());

        page.findViewById(R.id.ll_discuss).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscussActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the clip's id under the "video_id" extra.
        assertEquals(clip.video_id, comments.getStringExtra("video_id"));

        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The next clip's id is read from the play list before paging, so the check after the
        // slide compares with the list's next entry.
        String next = MusicManager.get().getPlayList().get(pager.getCurrentItem() + 1).getSongId();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // setCurrentItem starts a smooth scroll that only settles once slide steps it.
        slide(pager);
        Jobs.waitFor("the next clip", () -> MusicManager.isPlaying() && next.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        assertEquals(store.video(next).video_title, Home.text(playingPage(detail), R.id.tv_video_title));
    }

    @Test
    public void detailsReloadedOnReturnLeaveTheScreenLit() {
        MainActivity main = Jobs.startApp();
        RecyclerView rows = Home.newest(main, 0);
        Home.row(rows, 0).performClick();
        // The screen is built from the started intent through an ActivityController, so the test
        // can pause and resume it.
        ActivityController<NewMusicDetailActivity> controller =
                Robolectric.buildActivity(NewMusicDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View loading = controller.get().findViewById(R.id.lv_loading);
        // The first load is over once the clip plays and lv_loading is hidden.
        Jobs.waitFor("the clip to play", () -> MusicManager.isPlaying() && !loading.isShown());
        StubStore.Video clip = Jobs.server().store().video(MusicManager.get().getCurrPlayingMusic().getSongId());

        // back from signing in: the details load again while the clip plays on
        controller.pause();
        Home.login();
        // Raising the store's count by 3 makes reloaded details tell apart from the first ones:
        // the comment badge must reach the new count.
        clip.discuss_count += 3;
        controller.resume();
        Jobs.waitFor("the new details", () -> Home.badge(playingPage(controller.get()).findViewById(R.id.iv_ping_lun)) == clip.discuss_count);
        // The reload must neither bring back the loading view nor stop playback.
        assertFalse(loading.isShown());
        assertTrue(MusicManager.isPlaying());
    }

    @Test
    public void downloadSavesTheClipsFileOnce() throws Exception {
        // Grants the storage permissions and registers free external storage, so the download can
        // write its file.
        Home.hostAllowsDownloads();
        MainActivity main = Jobs.startApp();
        NewMusicDetailActivity detail = openFromNewest(main, 0);
        StubStore.Video clip = Jobs.server().store().video(MusicManager.get().getCurrPlayingMusic().getSongId());
        // The file is expected at the app's root path, named by the clip title plus ".mp4".
        File file = new File(MyUtils.getRootPath() + clip.video_title + ".mp4");
        // The server's copy is found by dropping the "files/" prefix of video_path and resolving
        // the rest in the server's directory, e.g. "files/a.mp4" gives dir/a.mp4.
        File served = Jobs.server().dir().resolve(clip.video_path.substring("files/".length())).toFile();
        // Guards against a file left behind by an earlier run making the test pass.
        assertFalse(file.exists());

        playingPage(detail).findViewById(R.id.ll_download).performClick();
        Jobs.idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The download reports through the same tipTextView dialog as sharing; the wait ends on
        // "下载成功...".
        Jobs.waitFor("the download", () -> "下载成功...".contentEquals(((TextView) progress.findViewById(R.id.tipTextView)).getText()));
        // Non-empty is checked first, so two empty files cannot pass the equality check below.
        assertTrue(Files.readAllBytes(served.toPath()).length > 0);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(file.toPath())));
        // After the download the share panel's rl_wei_xin is expected to be visible.
        assertTrue(detail.getWindow().getDecorView().findViewById(R.id.rl_wei_xin).isShown());

        playingPage(detail).findViewById(R.id.ll_download).performClick();
        // A second download of the same clip is refused with a toast, so the file is saved once.
        assertEquals("您已下载过该逗声", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipFromMessagesPlaysThatClip() {
        StubStore store = Jobs.server().store();
        StubStore.User user = Home.login();
        // A new clip of the new user under label "5"; Home.clip makes it the newest of all.
        StubStore.Video mine = Home.clip(user.user_id, "5");
        StubStore.Discuss comment = new StubStore.Discuss();
        // Held on the store, the lock the Home helpers also take while changing it, so the comment
        // and the count change together.
        synchronized (store) {
            comment.discuss_id = "c" + mine.video_id;
            comment.video_id = mine.video_id;
            // User 1 differs from the logged-in user, whose id Home.user makes larger than every
            // existing id.
            comment.user_id = 1;
            comment.discuss_content = "好听";
            comment.create_time = "2099-12-31 23:59:59";
            store.discusses.add(comment);
            // Keeps the clip's count equal to its single comment, which the badge check at the end
            // relies on.
            mine.discuss_count++;
        }
        MainActivity main = Jobs.startApp();
        // a list that fills re-lays out, which the home shell takes as a scroll that closes the menu
        RecyclerView newest = Home.view(Home.fragment(main, NewestFragment.class), R.id.recycler_view);
        RecyclerView ranking = Home.view(Home.fragment(main, RankingFragment.class), R.id.recycler_view);
        Jobs.waitFor("the home lists", () -> newest.getChildCount() > 0 && ranking.getChildCount() > 1);
        // A short advance lets the filled lists finish laying out, so they do not close the menu
        // just after it opens.
        Jobs.advance(100);
        Jobs.click(main, R.id.tv_menu);
        // The "消息" menu item opens MineMessageActivity; its DiscussFragment lists comments on the
        // user's clips.
        assertTrue(tapMenu(main.getWindow().getDecorView(), "消息"));
        MineMessageActivity messages = Jobs.next(main, MineMessageActivity.class);
        RecyclerView rows = Home.view(Home.fragment(messages, DiscussFragment.class), R.id.recycler_view);
        Jobs.waitFor("the comment message", () -> rows.getAdapter().getItemCount() > 0);

        Home.row(rows, 0).performClick();
        NewMusicDetailActivity detail = Jobs.next(messages, NewMusicDetailActivity.class);
        Jobs.waitFor("the clip to play", () -> MusicManager.isPlaying() && mine.video_id.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        View page = playingPage(detail);
        assertEquals(mine.video_title, Home.text(page, R.id.tv_video_title));
        // The badge must show the single comment added above.
        Jobs.waitFor("its details", () -> Home.badge(page.findViewById(R.id.iv_ping_lun)) == 1);
        // The clip belongs to the logged-in user, so its page offers no follow button.
        assertFalse(page.findViewById(R.id.tv_attention).isShown());
    }

    @Test
    public void clipFromTheNotificationShowsThePlayingClip() throws Exception {
        MainActivity main = Jobs.startApp();
        RecyclerView rows = Home.newest(main, 3);
        // rl_right is the row's play button: it starts the clip in place without opening the
        // detail screen.
        Home.row(rows, 3).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the clip to play", MusicManager::isPlaying);
        String playing = MusicManager.get().getCurrPlayingMusic().getSongId();

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player posts a notification; the intent saved in its contentIntent is what a tap on
        // it would send.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Building the screen from that intent reproduces opening it from the notification.
        ActivityController<NewMusicDetailActivity> controller = Robolectric.buildActivity(NewMusicDetailActivity.class, open).setup();
        NewMusicDetailActivity detail = controller.get();
        // Gives the screen time to pick up the clip that is already playing.
        Jobs.advance(300);
        Jobs.waitFor("the clip to play", MusicManager::isPlaying);
        assertEquals(playing, MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(Jobs.server().store().video(playing).video_title, Home.text(playingPage(detail), R.id.tv_video_title));
        // back from the clip leaves it alive in a task of its own, not the list's
        assertNotEquals(main.getPackageManager().getActivityInfo(main.getComponentName(), 0).taskAffinity,
                detail.getPackageManager().getActivityInfo(detail.getComponentName(), 0).taskAffinity);

        // a clip of another list played, then the notification tapped while the clip screen lives
        Jobs.click(main, R.id.tv_tab_recommend);
        Home.tapLabel(main.findViewById(R.id.hs_indicator), "故事");
        RecyclerView stories = Home.view(Home.fragment(main, HomeMusicFragment.class), R.id.recycler_view);
        Jobs.waitFor("the label's rows", () -> stories.getAdapter().getItemCount() > 1);
        Home.row(stories, 1).findViewById(R.id.rl_right).performClick();
        // Waits until the playing clip comes from the label list, whose type is not "NEWEST_TYPE".
        Jobs.waitFor("the other list's clip", () -> MusicManager.isPlaying() && !"NEWEST_TYPE".equals(MusicManager.get().getCurrPlayingMusic().getType()));
        String other = MusicManager.get().getCurrPlayingMusic().getSongId();
        // Settles the detail pager's scrolling before the new intent arrives.
        slide(detail.findViewById(R.id.view_pager));
        // newIntent delivers a fresh notification intent to the screen that is still alive, as a
        // tap would.
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        Jobs.advance(300);
        // The detail screen must move to the page of the clip now playing, not the one it showed
        // before.
        Jobs.waitFor("the page of the clip playing", () -> Jobs.server().store().video(other).video_title.equals(Home.text(playingPage(detail), R.id.tv_video_title)));
        assertEquals(other, MusicManager.get().getCurrPlayingMusic().getSongId());
        // The test built this screen by hand, so it takes it through to destroy itself.
        controller.pause().stop().destroy();
    }

    /**
     * Looks up the clip at this row by asking for one row on page row, e.g. row 1 gives page 1
     * with rows 1, the second newest clip. It then opens that row and waits until the same id
     * plays.
     */
    private static NewMusicDetailActivity openFromNewest(MainActivity main, int row) {
        RecyclerView rows = Home.newest(main, row);
        String id = Home.field(Home.api("queryNewVideoList", "page", String.valueOf(row), "rows", "1").getAsJsonArray("list"), 0, "video_id");
        Home.row(rows, row).performClick();
        NewMusicDetailActivity detail = Jobs.next(main, NewMusicDetailActivity.class);
        Jobs.waitFor("the clip to play", () -> MusicManager.isPlaying() && id.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        return detail;
    }

    /** The frames of a slide (the host draws nothing, so the pager's scroll is stepped here). */
    private static void slide(ViewPager pager) {
        // 60 frames of 16 ms step about 960 ms of scrolling, stepped by hand through
        // computeScroll.
        for (int frame = 0; frame < 60; frame++) {
            pager.computeScroll();
            Jobs.advance(16);
        }
    }

    /** The page that holds the video view. */
    private static View playingPage(NewMusicDetailActivity detail) {
        // The pager keeps several pages as children; only the playing one has a child inside its
        // container.
        ViewGroup pager = detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((ViewGroup) page.findViewById(R.id.container)).getChildCount() > 0) {
                return page;
            }
        }
        throw new AssertionError("no page plays");
    }

    /**
     * Depth-first search for a ResideMenuItem showing the text; it clicks the first match, idles,
     * and returns false if none matches.
     */
    private static boolean tapMenu(View root, String text) {
        if (root instanceof ResideMenu.ResideMenuItem && Jobs.showsText(root, text)) {
            root.performClick();
            Jobs.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapMenu(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
