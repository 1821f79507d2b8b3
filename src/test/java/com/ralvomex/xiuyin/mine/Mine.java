package com.ralvomex.xiuyin.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.menu.ResideMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the mine area's tests: menu, rows, pulls, dialogs, users on the stand-in server, picked images. */
public final class Mine {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Mine() {
    }

    /** A phone number no test has used yet. */
    static String phone() {
        return String.format("137%08d", SEQ.incrementAndGet());
    }

    /** A user added to the stand-in server's store (test set-up). */
    static StubStore.User newUser(String name) {
        StubStore store = Jobs.server().store();
        synchronized (store) {
            StubStore.User u = new StubStore.User();
            for (StubStore.User o : store.users) {
                u.user_id = Math.max(u.user_id, o.user_id);
            }
            u.user_id++;
            u.user_phone = phone();
            u.user_name = name;
            store.users.add(u);
            return u;
        }
    }

    /** A clip of this user's on the stand-in server, newer than the seed's. */
    static StubStore.Video newClip(StubStore.User user, String title, int reads) {
        StubStore store = Jobs.server().store();
        synchronized (store) {
            StubStore.Video seed = store.videos.get(0), v = new StubStore.Video();
            int id = 0;
            for (StubStore.Video o : store.videos) {
                id = Math.max(id, Integer.parseInt(o.video_id));
            }
            v.video_id = String.valueOf(id + 1);
            v.user_id = user.user_id;
            v.label_id = seed.label_id;
            v.video_title = title;
            v.video_path = seed.video_path;
            v.video_pic_path = v.video_pic_path_max = seed.video_pic_path;
            v.long_time = seed.long_time;
            v.read_num = reads;
            v.create_time = "2030-01-01 00:00:" + (10 + store.videos.size() % 50);
            store.videos.add(v);
            return v;
        }
    }

    /** A like (praise) or, with text, a comment (discuss) of who's on the clip, at this time. */
    static void react(StubStore.User who, StubStore.Video clip, String comment, String time) {
        StubStore store = Jobs.server().store();
        synchronized (store) {
            if (comment == null) {
                StubStore.Praise p = new StubStore.Praise();
                p.user_id = who.user_id;
                p.video_id = clip.video_id;
                p.create_time = time;
                store.praises.add(p);
                clip.praise_count++;
            } else {
                StubStore.Discuss d = new StubStore.Discuss();
                d.discuss_id = "t" + SEQ.incrementAndGet();
                d.user_id = who.user_id;
                d.video_id = clip.video_id;
                d.discuss_content = comment;
                d.create_time = time;
                store.discusses.add(d);
                clip.discuss_count++;
            }
        }
    }

    static void follow(StubStore.User who, StubStore.User whom) {
        StubStore store = Jobs.server().store();
        synchronized (store) {
            StubStore.Attention a = new StubStore.Attention();
            a.user_id = who.user_id;
            a.attention_id = whom.user_id;
            store.attentions.add(a);
        }
    }

    /** Starts the app with this user stored the way the app's login stores it, and opens a left-menu item. */
    static <T extends Activity> T fromMenu(StubStore.User user, String item, Class<T> screen) {
        return open(start(user), item, screen);
    }

    /** Starts the app with this user (or none) stored the way the app's login stores it. */
    static MainActivity start(StubStore.User user) {
        MainActivity main = Jobs.startApp();
        SPUtils.put(main, "user_id", user == null ? "" : String.valueOf(user.user_id));
        if (user != null) {
            SPUtils.put(main, "user_name", user.user_name);
            SPUtils.put(main, "sex", user.sex);
            SPUtils.put(main, "head_img", user.head_img);
        }
        return main;
    }

    /** Opens the left menu and taps the item; opens the menu again when a list that loads closes it (its rows scroll). */
    static <T extends Activity> T open(MainActivity main, String item, Class<T> screen) {
        Jobs.waitFor("the menu item " + item, () -> {
            if (!main.getLeftMenu().isOpened()) {
                Jobs.click(main, R.id.tv_menu);
            }
            return clickMenu(main.getWindow().getDecorView(), item);
        });
        return Jobs.next(main, screen);
    }

    private static boolean clickMenu(View root, String text) {
        if (root instanceof ResideMenu.ResideMenuItem && Jobs.showsText(root, text)) {
            root.performClick();
            Jobs.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits as long as the app's double-tap guards (300 / 500 ms of real time) before the next tap. */
    static void userPause() throws InterruptedException {
        Thread.sleep(510);
    }

    /** Lets the replies still under way (the player's like checks) land before the test ends, not in the next one. */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        Jobs.idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the list's rows from the server and returns their count. */
    static int rows(RecyclerView rv, int atLeast) {
        Jobs.waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
        return rv.getAdapter().getItemCount();
    }

    /** The laid-out row view at this adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Jobs.advance(50);
        View v = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, v);
        return v;
    }

    /** Drags the refresh layout's content down (refresh) or up (load more), as a finger would. */
    public static void pull(View refreshLayout, boolean down) {
        float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() / 2f;
        float to = y + (down ? 400 : -400);
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
        Jobs.idle();
    }

    /** The text of the loading / timed dialog (BaseActivity) that shows last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.tipTextView)).getText().toString();
    }

    /** Clicks 确定 on the ConfirmDialog that shows last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Jobs.idle();
    }

    /** Answers the image picker that {@code a} started for a result with one new picture, as the picker does. */
    static File pickImage(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = File.createTempFile("pick", ".png", a.getCacheDir());
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", f);
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(a).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        Jobs.idle();
        return f;
    }

    /** MediaStore's audio table for LocalMusicListActivity: register with Robolectric.setupContentProvider(Media.class, "media"). */
    public static class Media extends ContentProvider {
        static final String[] COLUMNS = {"_display_name", "artist", "_data", "duration", "_size", "date_added", "is_music"};
        static final java.util.List<Object[]> AUDIO = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : AUDIO) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
