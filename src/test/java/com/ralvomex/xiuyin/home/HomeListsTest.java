/*
 * Robolectric tests of the home tabs: recommend with its sections and labels, newest, and ranking.
 * Each tab is checked for its first page, a refresh that brings a new clip on top, a load-more
 * that brings the rest, and what a tap on a row starts. Expected data is read from the stub server
 * with Home.api and compared with the rows shown. Further tests check that play buttons keep
 * matching their rows after load-more and reloads, that a network return resets the label strip,
 * and that late replies are handled once the app has closed.
 */
package com.ralvomex.xiuyin.home;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.StartActivity;
import com.ralvomex.xiuyin.home.fragment.ChildRecommendFragment;
import com.ralvomex.xiuyin.home.fragment.HomeMusicFragment;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.home.fragment.RankingFragment;
import com.ralvomex.xiuyin.mine.MineCenterActivity;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 recommend tab, J4 newest tab, J5 ranking tab, J6 play from a list; lists after a reload, a network return, a close. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Before
    public void setUp() {
        Home.hostPlaysMedia();
    }

    @Test
    public void recommendTabShowsTheSectionsRefreshesLoadsMoreAndOpensALabel() {
        // The section lists are read from the server first, to compare with what each section
        // shows.
        JsonObject sections = Home.api("queryTypeVideos", "page", "0", "rows", "5");
        MainActivity main = Jobs.startApp();
        ChildRecommendFragment child = Home.fragment(main, ChildRecommendFragment.class);
        RecyclerView recommend = Home.view(child, R.id.recycler_view_recommend);
        Jobs.waitFor("the recommend rows", () -> recommend.getAdapter().getItemCount() > 0);
        int[] lists = {R.id.recycler_view_sounding, R.id.recycler_view_hotspot, R.id.recycler_view_funny, R.id.recycler_view_children};
        // Keys pair with the section lists above by index, named as the server's reply names them.
        String[] keys = {"musicList", "interestList", "fannyList", "babyList"};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView section = Home.view(child, lists[i]);
            JsonArray rows = sections.getAsJsonArray(keys[i]);
            // Each section shows at most ten rows of its server list.
            assertEquals(keys[i], Math.min(10, rows.size()), section.getAdapter().getItemCount());
            assertEquals(Home.field(rows, 0, "video_title"), Home.text(Home.row(section, 0), R.id.tv_music_name));
        }
        Home.row(Home.view(child, R.id.recycler_view_sounding), 2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMusicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Home.field(sections.getAsJsonArray("musicList"), 2, "video_id"), open.getStringExtra("songId"));
        // The intent carries the clip id, the section's play type and the row position, here row
        // 2.
        assertEquals("YUE_ER_TYPE", open.getStringExtra("playType"));
        assertEquals(2, open.getIntExtra("position", -1));

        // A new newest clip of label "5", which the refresh below must bring to the top.
        StubStore.Video added = Home.clip(2, "5");
        NestedScrollView page = Home.view(child, R.id.scroll_view);
        // The page must be at its top for the pull down to refresh.
        page.scrollTo(0, 0);
        Home.pull(Home.view(child, R.id.refreshLayout), 300);
        Jobs.waitFor("the new clip on top", () -> Home.text(Home.row(recommend, 0), R.id.tv_music_name).startsWith(added.video_title + "#"));
        // Lets the refresh settle before the next gesture.
        Jobs.advance(2000);

        JsonArray all = Home.api("queryVideo", "label_id", "", "page", "0", "rows", "40", "is_show", "9").getAsJsonArray("videoList");
        // The first page holds 20 rows, so more than 20 clips are needed for load-more to have a
        // second page.
        assertTrue("needs more than a page", all.size() > 20);
        loadMoreRecommend(child);
        // After load-more the list holds every clip the server returned for the 40-row query.
        Jobs.waitFor("the next page", () -> recommend.getAdapter().getItemCount() == all.size());
        int last = all.size() - 1;
        assertTrue(Home.text(Home.row(recommend, last), R.id.tv_music_name).startsWith(Home.field(all, last, "video_title") + "#"));

        // Queried with label_id 5, which the row text below ties to the "故事" label; rows 30 is one
        // label page.
        JsonArray stories = Home.api("queryVideo", "label_id", "5", "page", "0", "rows", "30", "is_show", "9").getAsJsonArray("videoList");
        Home.tapLabel(main.findViewById(R.id.hs_indicator), "故事");
        HomeMusicFragment label = Home.fragment(main, HomeMusicFragment.class);
        RecyclerView rows = Home.view(label, R.id.recycler_view);
        Jobs.waitFor("the label's clips", () -> rows.getAdapter().getItemCount() == stories.size());
        assertTrue(Home.text(Home.row(rows, 0), R.id.tv_music_name).startsWith(Home.field(stories, 0, "video_title") + "#故事#"));
    }

    @Test
    public void newestTabShowsTheNewestRefreshesLoadsMoreAndOpensAClip() {
        MainActivity main = Jobs.startApp();
        Jobs.click(main, R.id.tv_tab_newest);
        NewestFragment newest = Home.fragment(main, NewestFragment.class);
        RecyclerView rows = Home.view(newest, R.id.recycler_view);
        // The newest tab's first page holds 20 rows.
        Jobs.waitFor("the newest rows", () -> rows.getAdapter().getItemCount() == 20);

        StubStore.Video added = Home.clip(3, "4");
        rows.scrollToPosition(0);
        Home.pull(Home.view(newest, R.id.refreshLayout), 300);
        // Label "4" shows as "#儿童#" after the title.
        Jobs.waitFor("the new clip on top", () -> Home.text(Home.row(rows, 0), R.id.tv_music_name).startsWith(added.video_title + "#儿童#"));
        Jobs.advance(2000);

        JsonObject all = Home.api("queryNewVideoList", "page", "0", "rows", "40");
        JsonArray list = all.getAsJsonArray("list");
        Home.loadMore(rows, Home.view(newest, R.id.refreshLayout));
        Jobs.waitFor("the next page", () -> rows.getAdapter().getItemCount() == list.size());
        // Row 21 lies on the second page, so it checks the rows load-more added.
        assertTrue(Home.text(Home.row(rows, 21), R.id.tv_music_name).startsWith(Home.field(list, 21, "video_title") + "#"));

        Home.row(rows, 21).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMusicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Home.field(list, 21, "video_id"), open.getStringExtra("songId"));
        // The position extra is the row's index in the whole list, 21, not its index within the
        // second page.
        assertEquals(21, open.getIntExtra("position", -1));
        assertEquals("NEWEST_TYPE", open.getStringExtra("playType"));
    }

    @Test
    public void rankingTabShowsThePodiumAndRowsLoadsMoreAndOpensAProfile() {
        StubStore store = Jobs.server().store();
        // More than 24 users make the ranking longer than one page.
        while (store.users.size() <= 24) {
            Home.user();
        }
        JsonArray ranked = Home.api("queryVideoRankList", "user_id", "", "page", "0", "rows", "40").getAsJsonArray("list");
        MainActivity main = Jobs.startApp();
        Jobs.click(main, R.id.tv_tab_ranking);
        RankingFragment ranking = Home.fragment(main, RankingFragment.class);
        RecyclerView rows = Home.view(ranking, R.id.recycler_view);
        // The top three go on the podium and rank r sits at position r - 3, so one item more than
        // the ranked rows fills the list: a first page of 20 gives 1 + 17, and all ranks give
        // ranked.size() - 2.
        Jobs.waitFor("the first page", () -> rows.getAdapter().getItemCount() == 1 + 17);
        assertEquals(Home.field(ranked, 0, "user_name"), Home.text(ranking.getView(), R.id.tv_one_name));
        assertEquals(Home.field(ranked, 0, "duration") + "分", Home.text(ranking.getView(), R.id.tv_one_listening));
        assertEquals(Home.field(ranked, 1, "user_name"), Home.text(ranking.getView(), R.id.tv_two_name));
        assertEquals(Home.field(ranked, 2, "user_name"), Home.text(ranking.getView(), R.id.tv_three_name));

        Home.loadMore(rows, Home.view(ranking, R.id.refreshLayout));
        Jobs.waitFor("every rank", () -> rows.getAdapter().getItemCount() == ranked.size() - 2);
        for (int rank = 4; rank <= ranked.size(); rank++) {
            View row = Home.row(rows, rank - 3);
            assertEquals(String.valueOf(rank), Home.text(row, R.id.tv_sort));
            assertEquals(Home.field(ranked, rank - 1, "user_name"), Home.text(row, R.id.tv_name));
        }

        // Position 19 holds rank 22, which is index 21 of the ranked list.
        Home.row(rows, 19).findViewById(R.id.ll_root).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MineCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Home.field(ranked, 21, "user_id"), open.getStringExtra("see_user_id"));
    }

    @Test
    public void playButtonPlaysAndPausesTheRowsClipAndHighlightsTheRow() {
        MainActivity main = Jobs.startApp();
        Jobs.click(main, R.id.tv_tab_newest);
        NewestFragment newest = Home.fragment(main, NewestFragment.class);
        RecyclerView rows = Home.view(newest, R.id.recycler_view);
        Jobs.waitFor("the newest rows", () -> rows.getAdapter().getItemCount() > 2);
        // The id of the third newest clip: page 2 with one row per page.
        String id = Home.field(Home.api("queryNewVideoList", "page", "2", "rows", "1").getAsJsonArray("list"), 0, "video_id");

        Home.row(rows, 2).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the clip to play", MusicManager::isPlaying);
        assertEquals(id, MusicManager.get().getCurrPlayingMusic().getSongId());
        // The playing clip is saved as its play type followed by its id.
        assertEquals("NEWEST_TYPE" + id, SPUtils.get(main, "CURRENT_MUSIC_ID", ""));
        assertEquals(R.drawable.zanting, playIcon(Home.row(rows, 2)));
        // The playing row shows zanting while other rows show bofang.
        assertEquals(R.drawable.bofang, playIcon(Home.row(rows, 1)));

        Home.row(rows, 2).findViewById(R.id.rl_right).performClick();
        // A second tap on the same button pauses the clip and does not switch it.
        Jobs.waitFor("the pause", MusicManager::isPaused);
        assertEquals(id, MusicManager.get().getCurrPlayingMusic().getSongId());
        assertEquals(R.drawable.bofang, playIcon(Home.row(rows, 2)));
    }

    @Test
    public void afterLoadMoreAPlayButtonPlaysThatRowsClip() {
        int feelings = Home.api("queryVideo", "label_id", "6", "page", "0", "rows", "40", "is_show", "9").getAsJsonArray("videoList").size();
        // Adds label "6" clips until there are 32, one page of 30 plus more, e.g. 10 existing give
        // 22 new; the old create time keeps them off the top of the newest list.
        for (int i = feelings; i < 32; i++) {
            Home.clip(4, "6").create_time = "2000-01-01 00:00:00";
        }
        MainActivity main = Jobs.startApp();
        ChildRecommendFragment child = Home.fragment(main, ChildRecommendFragment.class);
        RecyclerView recommend = Home.view(child, R.id.recycler_view_recommend);
        // The recommend list's first page holds 20 rows.
        Jobs.waitFor("the recommend rows", () -> recommend.getAdapter().getItemCount() == 20);
        Home.row(recommend, 0).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the first clip", MusicManager::isPlaying);
        loadMoreRecommend(child);
        // More than 22 rows means row 22 came with the second page.
        Jobs.waitFor("the next page", () -> recommend.getAdapter().getItemCount() > 22);
        Home.playRow(recommend, 22);

        Jobs.click(main, R.id.tv_tab_newest);
        NewestFragment newest = Home.fragment(main, NewestFragment.class);
        RecyclerView rows = Home.view(newest, R.id.recycler_view);
        Jobs.waitFor("the newest rows", () -> rows.getAdapter().getItemCount() == 20);
        Home.row(rows, 0).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the first clip", MusicManager::isPlaying);
        Home.loadMore(rows, Home.view(newest, R.id.refreshLayout));
        Jobs.waitFor("the next page", () -> rows.getAdapter().getItemCount() > 22);
        Home.playRow(rows, 22);

        Jobs.click(main, R.id.tv_tab_recommend);
        Home.tapLabel(main.findViewById(R.id.hs_indicator), "情感");
        HomeMusicFragment label = Home.fragment(main, HomeMusicFragment.class);
        RecyclerView clips = Home.view(label, R.id.recycler_view);
        // A label list's page holds 30 rows.
        Jobs.waitFor("a page of 30", () -> clips.getAdapter().getItemCount() == 30);
        Home.row(clips, 0).findViewById(R.id.rl_right).performClick();
        Home.loadMore(clips, Home.view(label, R.id.refreshLayout));
        Jobs.waitFor("the next page", () -> clips.getAdapter().getItemCount() > 30);
        Home.playRow(clips, 31);
    }

    @Test
    public void afterAReloadAPlayButtonPlaysThatRowsClip() {
        MainActivity main = Jobs.startApp();
        RecyclerView rows = Home.newest(main, 2);
        Home.row(rows, 0).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the first clip", MusicManager::isPlaying);
        StubStore.Video added = Home.clip(3, "4");
        // The network drop and return makes the list reload, bringing the new clip on top.
        Home.networkReturns(main);
        Jobs.waitFor("the new clip on top", () -> Home.text(Home.row(rows, 0), R.id.tv_music_name).startsWith(added.video_title + "#"));
        // Row 2 must play its own clip even though the reload shifted the rows.
        Home.playRow(rows, 2);

        Jobs.click(main, R.id.tv_tab_recommend);
        Home.tapLabel(main.findViewById(R.id.hs_indicator), "悦耳");
        HomeMusicFragment label = Home.fragment(main, HomeMusicFragment.class);
        RecyclerView clips = Home.view(label, R.id.recycler_view);
        Jobs.waitFor("the label's rows", () -> clips.getAdapter().getItemCount() > 2);
        Home.row(clips, 0).findViewById(R.id.rl_right).performClick();
        // The label list's clip reports type "1", unlike the newest list's "NEWEST_TYPE".
        Jobs.waitFor("the label's first clip", () -> MusicManager.isPlaying() && "1".equals(MusicManager.get().getCurrPlayingMusic().getType()));
        StubStore.Video newer = Home.clip(4, "1");
        clips.scrollToPosition(0);
        Home.pull(Home.view(label, R.id.refreshLayout), 300);
        Jobs.waitFor("the new clip on top", () -> Home.text(Home.row(clips, 0), R.id.tv_music_name).startsWith(newer.video_title + "#"));
        Home.playRow(clips, 2);
    }

    @Test
    public void aNetworkReturnPutsTheLabelStripBackOnItsFirstLabel() {
        MainActivity main = Jobs.startApp();
        View strip = main.findViewById(R.id.hs_indicator);
        Home.tapLabel(strip, "故事");
        HomeMusicFragment label = Home.fragment(main, HomeMusicFragment.class);
        View labels = ((ViewGroup) strip).getChildAt(0);
        Home.networkReturns(main);
        // A new first child shows the strip was rebuilt.
        Jobs.waitFor("the labels again", () -> ((ViewGroup) strip).getChildAt(0) != labels);
        // After the reset, the "故事" label's fragment is hidden, since the strip is back on its
        // first label.
        assertTrue(label.isHidden());

        Home.tapLabel(strip, "故事");
        assertFalse(label.isHidden());
    }

    @Test
    public void listRepliesAfterTheAppClosedAreDropped() {
        StubStore store = Jobs.server().store();
        // The store's lock is held while the app opens and closes, so server work that takes the
        // same lock cannot reply until the activities are destroyed.
        synchronized (store) {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // 2600 ms passes the splash's 2.5 s delay, so MainActivity has been started.
            Jobs.advance(2600);
            Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        // The test ends when the client's dispatcher runs no calls, i.e. once the held replies
        // have come back to the closed app.
        Jobs.waitFor("the replies", () -> RetrofitManager.getInstance().getClient().dispatcher().runningCallsCount() == 0);
    }

    /** Scrolls the recommend page to its end, then pulls up. */
    private static void loadMoreRecommend(ChildRecommendFragment child) {
        NestedScrollView page = Home.view(child, R.id.scroll_view);
        // Scrolls to the content's full height, past the end, so the page rests at its bottom
        // before the pull.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        Jobs.advance(20);
        Home.pull(Home.view(child, R.id.refreshLayout), -300);
    }

    private static int playIcon(View row) {
        // getCreatedFromResId gives the drawable's resource id, which tells the play icon from the
        // pause icon.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_play_state)).getDrawable()).getCreatedFromResId();
    }
}
