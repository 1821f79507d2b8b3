/*
 * Static helpers shared by the home tests. They prepare the Robolectric host (media player,
 * permissions, storage), read and seed the stub server (api, field, login, user, clip), and find
 * fragments, views and list rows. They also send input and events: a finger pull, a load-more, a
 * network drop and return. Changes to the server's StubStore are made under the store's lock. Most
 * helpers end by advancing or idling the clock so the app's reaction has run before the caller
 * checks it.
 */
package com.ralvomex.xiuyin.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the home tests: server data, a fragment, a list row, a pull, the network, and the host set-up. */
final class Home {
    private Home() {
    }

    /** The media player of the host plays every clip as 35 s. */
    static void hostPlaysMedia() {
        // Media info is given as a 35000 ms length with no preparation delay, so every data source
        // prepares and plays at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(35000, 0));
    }

    /** What a device gives Aria: the granted permissions and free storage. */
    static void hostAllowsDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers free space for the external storage directory as block count, free blocks and
        // available blocks: 2^20, 2^19, 2^19.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** A GET of a server endpoint with its fields as query, e.g. api("queryNewVideoList", "page", "0"). */
    static JsonObject api(String name, String... fields) {
        // Builds baseUrl + name + ".do?" + pairs; e.g. api("queryNewVideoList", "page", "0") asks
        // for queryNewVideoList.do?page=0&. Fields must come in pairs, values are not encoded, and
        // an empty value gives "key=&".
        StringBuilder url = new StringBuilder(Jobs.server().baseUrl()).append(name).append(".do?");
        for (int i = 0; i < fields.length; i += 2) {
            url.append(fields[i]).append('=').append(fields[i + 1]).append('&');
        }
        try (InputStreamReader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            // Any network or parse failure fails the calling test.
            throw new AssertionError(e);
        }
    }

    static String field(JsonArray list, int index, String name) {
        return list.get(index).getAsJsonObject().get(name).getAsString();
    }

    /** A new user of the server, logged in the way the app's login stores it. */
    static StubStore.User login() {
        StubStore.User user = user();
        // Writes the user id, name and UPDATA_DATA flag into shared preferences, the keys the
        // app's login stores.
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_id", String.valueOf(user.user_id));
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_name", user.user_name);
        SPUtils.put(RuntimeEnvironment.getApplication(), "UPDATA_DATA", true);
        return user;
    }

    static StubStore.User user() {
        StubStore store = Jobs.server().store();
        StubStore.User user = new StubStore.User();
        synchronized (store) {
            for (StubStore.User u : store.users) {
                // Gives the user an id one above the highest in the store, e.g. users 1, 2 and 7
                // give 8; with no users the id stays 0.
                user.user_id = Math.max(user.user_id, u.user_id + 1);
            }
            user.user_name = "听众" + user.user_id;
            user.user_phone = "1590000" + user.user_id;
            store.users.add(user);
        }
        return user;
    }

    /** A new clip of this user and label, newest of all. */
    static StubStore.Video clip(int userId, String labelId) {
        StubStore store = Jobs.server().store();
        StubStore.Video video = new StubStore.Video();
        synchronized (store) {
            int id = 0;
            for (StubStore.Video v : store.videos) {
                // Video ids must all parse as integers; the new id is the highest plus one, e.g.
                // "1" to "30" give "31".
                id = Math.max(id, Integer.parseInt(v.video_id));
            }
            video.video_id = String.valueOf(id + 1);
            video.user_id = userId;
            video.label_id = labelId;
            video.video_title = "新作" + video.video_id;
            // Reuses the first stored video's media and picture paths, so the store must hold at
            // least one video.
            video.video_path = store.videos.get(0).video_path;
            video.video_pic_path = video.video_pic_path_max = store.videos.get(0).video_pic_path;
            video.long_time = 6;
            // A create time later than any seeded one makes this clip the newest.
            video.create_time = "2099-12-31 23:59:59";
            store.videos.add(video);
        }
        return video;
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when the activity holds no fragment of this type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <V extends View> V view(Fragment fragment, int id) {
        // Expects the fragment's view to be created already.
        return fragment.getView().findViewById(id);
    }

    /** Opens the newest tab and returns its list once it holds more than {@code more} rows. */
    static RecyclerView newest(MainActivity main, int more) {
        Jobs.click(main, R.id.tv_tab_newest);
        RecyclerView rows = view(fragment(main, NewestFragment.class), R.id.recycler_view);
        Jobs.waitFor("the newest rows", () -> rows.getAdapter().getItemCount() > more);
        return rows;
    }

    static View row(RecyclerView list, int position) {
        // Scrolls the position into view and advances 20 ms so layout runs and a view holder
        // exists for it.
        list.scrollToPosition(position);
        Jobs.advance(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the play button of this row and waits until its clip plays. */
    static void playRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.rl_right).performClick();
        // Each row's name text starts with the clip title and "#", so matching it to the playing
        // song name plus "#" ties the row to what plays.
        Jobs.waitFor("row " + position + "'s clip", () -> MusicManager.isPlaying() && text(row(list, position), R.id.tv_music_name)
                .startsWith(MusicManager.get().getCurrPlayingMusic().getSongName() + "#"));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the label with this name in the recommend tab's label strip. */
    static void tapLabel(View strip, String name) {
        // Labels sit two levels down in the strip: the strip's first child, then that child's
        // first child.
        ViewGroup labels = (ViewGroup) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (name.contentEquals(((TextView) labels.getChildAt(i)).getText())) {
                labels.getChildAt(i).performClick();
                // 600 ms lets the switch to the label's list finish.
                Jobs.advance(600);
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    /** A finger drag over the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts a quarter down for a pull down and three quarters down for a pull up, so
        // it stays inside the view; e.g. height 800 and dy -300 go from 600 to 300.
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each covering a tenth of dy, then the up at 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        Jobs.idle();
    }

    static void loadMore(RecyclerView list, View refreshLayout) {
        // Scrolls to the last row first, so the pull-up happens at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.advance(20);
        pull(refreshLayout, -300);
    }

    /** The network drops and comes back, as the app's screens hear of it. */
    static void networkReturns(Activity activity) {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = network.getActiveNetworkInfo();
        // The old network info is kept, cleared with a broadcast, then restored with a second
        // broadcast, so receivers see a drop and a return.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.idle();
        shadowOf(network).setActiveNetworkInfo(on);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.idle();
    }

    /** The count a MarkedImageView draws on its badge. */
    static int badge(View markedImageView) {
        try {
            // The badge count is a private field, so it is read by reflection; a missing field
            // fails the test.
            java.lang.reflect.Field f = markedImageView.getClass().getDeclaredField("messageNumber");
            f.setAccessible(true);
            return f.getInt(markedImageView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
