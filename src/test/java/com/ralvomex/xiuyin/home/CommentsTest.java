/*
 * A single Robolectric test of DiscussActivity, the comments screen. It seeds a new clip with
 * twelve comments from user 2 and opens the clip from the newest list. It checks the first page of
 * ten and the full twelve after a pull-up, both in the server's own order, against a server query
 * made up front. Then it sends a comment: first logged out, then empty, then with text, and
 * expects the comment on top.
 */
package com.ralvomex.xiuyin.home;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9 comments of a clip: the list with paging, and sending one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void commentsPageAndASentCommentAppearsOnTop() {
        Home.hostPlaysMedia();
        StubStore store = Jobs.server().store();
        // Home.clip makes this clip the newest of all, so it is row 0 of the newest list opened
        // below.
        StubStore.Video clip = Home.clip(1, "3");
        synchronized (store) {
            for (int i = 0; i < 12; i++) {
                StubStore.Discuss comment = new StubStore.Discuss();
                comment.discuss_id = "c" + clip.video_id + "-" + i;
                comment.video_id = clip.video_id;
                comment.user_id = 2;
                comment.discuss_content = "第" + i + "条";
                store.discusses.add(comment);
                clip.discuss_count++;
            }
        }
        // Asks for 20 rows, so all twelve comments come back in one reply, in the order the server
        // lists them.
        JsonArray list = Home.api("queryVideoDiscussList", "video_id", clip.video_id, "page", "0", "rows", "20").getAsJsonArray("list");
        MainActivity main = Jobs.startApp();
        RecyclerView newest = Home.newest(main, 0);
        Home.row(newest, 0).performClick();
        NewMusicDetailActivity detail = Jobs.next(main, NewMusicDetailActivity.class);
        Jobs.waitFor("the clip", () -> MusicManager.isPlaying() && clip.video_id.equals(MusicManager.get().getCurrPlayingMusic().getSongId()));
        detail.findViewById(R.id.ll_discuss).performClick();
        DiscussActivity comments = Jobs.next(detail, DiscussActivity.class);

        RecyclerView rows = comments.findViewById(R.id.recycler_view_discuss);
        // The screen's first page holds ten comments.
        Jobs.waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);
        assertEquals(Home.field(list, 0, "discuss_content"), Home.text(Home.row(rows, 0), R.id.tv_content));
        Home.loadMore(rows, comments.findViewById(R.id.refreshLayout));
        // After the pull-up the two remaining comments arrive: 10 + 2 = 12.
        Jobs.waitFor("the rest", () -> rows.getAdapter().getItemCount() == 12);
        assertEquals(Home.field(list, 11, "discuss_content"), Home.text(Home.row(rows, 11), R.id.tv_content));
        assertEquals(store.user("2").user_name, Home.text(Home.row(rows, 11), R.id.tv_name));

        // An empty user_id counts as logged out, so sending opens ChooseLoginActivity.
        SPUtils.put(comments, "user_id", "");
        Jobs.click(comments, R.id.tv_send);
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        StubStore.User user = Home.login();
        // ll_write_pinglun opens the input before sending.
        Jobs.click(comments, R.id.ll_write_pinglun);
        Jobs.click(comments, R.id.tv_send);
        // Sending empty text is refused with the "请输入内容" toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_discussion)).setText("说得真好");
        Jobs.click(comments, R.id.tv_send);
        Jobs.waitFor("the comment on top", () -> "说得真好".equals(Home.text(Home.row(rows, 0), R.id.tv_content)));
        assertEquals(user.user_name, Home.text(Home.row(rows, 0), R.id.tv_name));
        // The store now counts the twelve seeded comments plus the sent one: 12 + 1 = 13.
        assertEquals(13, clip.discuss_count);
        // After sending, the list shows a first page of ten again, with the new comment on top.
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
