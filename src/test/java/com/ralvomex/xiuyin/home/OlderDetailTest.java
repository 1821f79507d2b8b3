/*
 * Drives the older clip-detail screen from start to finish under Robolectric. Media playback and
 * downloads are allowed on the host, a user comes from Home.login(), and the label's clips are
 * fetched from the server API so the expected rows are known. The app is then opened on that
 * label. A first tap on row 0 starts playback and a second tap opens MusicDetailActivity. Its
 * controls are then used in sequence and checked against the server's StubStore: previous, pause
 * and resume, next, like, follow, the playlist sheet, share, download and comments. Later steps
 * act on whichever clip the earlier steps left playing.
 */
package com.ralvomex.xiuyin.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.fragment.HomeMusicFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 the older detail screen, opened from a label's list. */
@RunWith(RobolectricTestRunner.class)
public class OlderDetailTest {

    @Test
    public void olderDetailPlaysPausesStepsLikesFollowsListsDownloadsAndOpensComments() throws Exception {
        Home.hostPlaysMedia();
        Home.hostAllowsDownloads();
        StubStore store = Jobs.server().store();
        StubStore.User user = Home.login();
        // The clips of label 2, first page of up to 30 rows, give the row count and order that
        // every later index (0, 1, size - 1) relies on.
        JsonArray clips = Home.api("queryVideo", "label_id", "2", "page", "0", "rows", "30", "is_show", "9").getAsJsonArray("videoList");
        MainActivity main = Jobs.startApp();
        Home.tapLabel(main.findViewById(R.id.hs_indicator), "趣闻");
        RecyclerView rows = Home.view(Home.fragment(main, HomeMusicFragment.class), R.id.recycler_view);
        Jobs.waitFor("the label's clips", () -> rows.getAdapter().getItemCount() == clips.size());
        Home.row(rows, 0).performClick();
        Jobs.waitFor("the first clip", MusicManager::isPlaying);
        // Tapping the row that is already playing opens the detail screen; the first tap on it
        // only started playback.
        Home.row(rows, 0).performClick();
        MusicDetailActivity detail = Jobs.next(main, MusicDetailActivity.class);
        StubStore.Video first = store.video(Home.field(clips, 0, "video_id"));
        // The clip title is read from tv_author_name and the uploader's user_name from
        // tv_top_title, so the assertions pair them that way.
        Jobs.waitFor("its details", () -> first.video_title.equals(Home.text(detail.getWindow().getDecorView(), R.id.tv_author_name)));
        assertEquals(store.user(String.valueOf(first.user_id)).user_name, Home.text(detail.getWindow().getDecorView(), R.id.tv_top_title));

        // Row 0 has no clip before it, so the previous button only shows a toast and playback
        // stays put.
        Jobs.click(detail, R.id.iv_pre);
        assertEquals("没有上一首了", ShadowToast.getTextOfLatestToast());
        Jobs.click(detail, R.id.iv_play);
        Jobs.waitFor("the pause", MusicManager::isPaused);
        // While paused, the play button's drawable must have been created from bofang_detail,
        // which the shadow's resource id reveals.
        assertEquals(R.drawable.bofang_detail, shadowOf(((ImageView) detail.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        Jobs.click(detail, R.id.iv_play);
        Jobs.waitFor("the resume", MusicManager::isPlaying);

        Jobs.click(detail, R.id.iv_next);
        StubStore.Video second = store.video(Home.field(clips, 1, "video_id"));
        // Next moves to row 1 of the list, matched by comparing the player's song id with the
        // store's video_id.
        Jobs.waitFor("the next clip", () -> MusicManager.isPlaying() && second.video_id.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        Jobs.waitFor("its details", () -> second.video_title.equals(Home.text(detail.getWindow().getDecorView(), R.id.tv_author_name)));

        // The like must raise both the store's praise_count and the button's badge by exactly one;
        // a second tap only shows a toast.
        int praises = second.praise_count;
        Jobs.click(detail, R.id.iv_zan);
        Jobs.waitFor("the like", () -> second.praise_count == praises + 1 && Home.badge(detail.findViewById(R.id.iv_zan)) == praises + 1);
        Jobs.click(detail, R.id.iv_zan);
        assertEquals("您已点赞过该录音", ShadowToast.getTextOfLatestToast());
        // Following raises the author's fan count shown in tv_author_attention_num by one and
        // records the follow in the store.
        int fans = store.fanCount(second.user_id);
        Jobs.click(detail, R.id.ll_attention);
        Jobs.waitFor("the follow", () -> store.follows(user.user_id, second.user_id)
                && String.valueOf(fans + 1).equals(Home.text(detail.getWindow().getDecorView(), R.id.tv_author_attention_num)));

        Thread.sleep(350); // taps are more than the screen's 300 ms apart
        Jobs.click(detail, R.id.iv_more);
        RecyclerView more = detail.getWindow().getDecorView().findViewById(R.id.recycler_view_music);
        // The playlist sheet's total is built as 共 + clip count + 首.
        assertEquals("共" + clips.size() + "首", Home.text(detail.getWindow().getDecorView(), R.id.tv_total_count));
        StubStore.Video last = store.video(Home.field(clips, clips.size() - 1, "video_id"));
        // Tapping the sheet's last row switches playback; from here on `last` is the clip every
        // step acts on.
        Home.row(more, clips.size() - 1).performClick();
        Jobs.waitFor("the chosen clip", () -> MusicManager.isPlaying() && last.video_id.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        Jobs.waitFor("its details", () -> last.video_title.equals(Home.text(detail.getWindow().getDecorView(), R.id.tv_author_name)));

        Jobs.click(detail, R.id.iv_share);
        View share = detail.getWindow().getDecorView().findViewById(R.id.rl_wei_xin);
        assertTrue(share.isShown());
        share.performClick();
        Jobs.advance(500);
        assertFalse(share.isShown());

        Jobs.click(detail, R.id.iv_download);
        // The download lands under MyUtils.getRootPath() as the clip title plus .mp4. Its size is
        // compared with the server's copy, found by stripping the files/ prefix from video_path.
        File file = new File(MyUtils.getRootPath() + last.video_title + ".mp4");
        Jobs.waitFor("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Jobs.server().dir().resolve(last.video_path.substring("files/".length())).toFile().length(), file.length());
        assertTrue(detail.getWindow().getDecorView().findViewById(R.id.rl_wei_xin).isShown());
        // A second download of the same clip only shows a toast.
        Jobs.click(detail, R.id.iv_download);
        assertEquals("您已下载过该逗声", ShadowToast.getTextOfLatestToast());

        Jobs.click(detail, R.id.iv_ping_lun);
        // The comments button must start DiscussActivity for the clip now playing.
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscussActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(last.video_id, comments.getStringExtra("video_id"));
    }
}
