package com.ralvomex.xiuyin.recording;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.fragment.LocalMusicFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up, taps and media checks shared by the recording tests. */
final class Rec {
    private Rec() {
    }

    /**
     * Server, the permissions the screens ask for, free space on the external storage (the downloader
     * checks it), players that know their file's real length, and seed user 2 stored as the app's login stores it.
     */
    static StubStore.User setUp() {
        Jobs.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // a player of a file gets its real length; one that is no media never gets prepared
            double seconds = duration(ReflectionHelpers.getField(ds, "dataSource"));
            return seconds > 0 ? new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0) : new ShadowMediaPlayer.MediaInfo(0, -1);
        });
        StubStore.User u = Jobs.server().store().user("2");
        SPUtils.put(app, "user_id", String.valueOf(u.user_id));
        SPUtils.put(app, "user_name", u.user_name);
        SPUtils.put(app, "head_img", u.head_img);
        return u;
    }

    /** A MediaStore row with these values; ffmpeg writes its file from the lavfi input (none: a file that is no media). */
    static String addMedia(Uri table, ContentValues v, String... ffmpegInput) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Uri uri = ctx.getContentResolver().insert(table, v);
        String path;
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        if (ffmpegInput.length == 0) {
            java.nio.file.Files.write(new File(path).toPath(), "no media".getBytes());
            return path;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i"));
        args.addAll(Arrays.asList(ffmpegInput));
        args.add(path);
        run(args);
        return path;
    }

    static String addImage(String name, String color) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".png");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        return addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v, "color=c=" + color + ":s=360x640", "-frames:v", "1");
    }

    /** A song in MediaStore of this length (the list shows songs of 30 s or more). */
    static String addSong(String name, int seconds, boolean isMedia) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        v.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        return isMedia ? addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v, "sine=frequency=220:duration=" + seconds)
                : addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Runs ffmpeg with these arguments and returns its output. */
    static String run(List<String> args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(args);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().reduce("", (a, b) -> a + b + "\n");
        assertEquals(cmd + "\n" + out, 0, p.waitFor());
        return out;
    }

    /** The loudest level of a media file's sound, in dB (ffmpeg volumedetect). */
    static double maxVolume(File media) throws Exception {
        String out = run(Arrays.asList("-loglevel", "info", "-i", media.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        String v = out.substring(out.indexOf("max_volume:") + 11);
        return Double.parseDouble(v.substring(0, v.indexOf("dB")).trim());
    }

    /** The stand-in server's file for a stored path or URL ("…files/video/x.mp4"). */
    static File serverFile(String path) {
        return Jobs.server().dir().resolve(path.substring(path.indexOf("files/") + 6)).toFile();
    }

    /** A media file's length in seconds (0 when ffprobe can't read it). */
    static double duration(String path) {
        try {
            String out = ffprobe("format=duration", path);
            return out.isEmpty() ? 0 : Double.parseDouble(out);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The stream types of a media file, e.g. "video audio". */
    static String streams(String path) throws Exception {
        return ffprobe("stream=codec_type", path).replace("\n", " ");
    }

    private static String ffprobe(String entries, String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().reduce("", (a, b) -> a + b + "\n");
        return p.waitFor() == 0 ? out.trim() : "";
    }

    /** Lays the list out and taps the row (or the view childId inside it) at this position. */
    static void tap(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        Jobs.idle();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Drags the range bar's right thumb left until the end label reads the seconds, then lets go. */
    static void trimTo(DealBgMusicActivity deal, int seconds) {
        View bar = deal.findViewById(R.id.seek_bar);
        String label = String.format(java.util.Locale.US, "00:%02d", seconds);
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() - bar.getPaddingRight() - 2, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (!label.equals(text(deal, R.id.tv_end_time)) && x > 0) {
            x -= 1;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.idle();
        assertEquals(label, text(deal, R.id.tv_end_time));
    }

    /** Hands the started activity's result back to the one that started it. */
    static void result(Activity from, Activity started, int code, Intent data) {
        shadowOf(from).receiveResult(started.getIntent(), code, data);
        Jobs.idle();
    }

    /** Like Jobs.next, keeping the controller (for pause and resume). */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        Jobs.idle();
        return c;
    }

    /** The latest dialog's text views, e.g. a confirm dialog's message. */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Jobs.showsText(d.getWindow().getDecorView(), text);
    }

    /** The loading / timed message dialog (BaseActivity's) shows this text. */
    static boolean loadingShows(FragmentActivity a, String text) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("show");
        return f != null && f.getDialog() != null && Jobs.showsText(f.getDialog().getWindow().getDecorView(), text);
    }

    /** Taps the latest dialog's view with this id. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Jobs.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens preparation from the home screen's record entry, once its scripts are loaded. */
    static PrepareRecordingActivity prepare(MainActivity main) {
        Jobs.click(main, R.id.tv_record);
        PrepareRecordingActivity prep = Jobs.next(main, PrepareRecordingActivity.class);
        RecyclerView scripts = prep.findViewById(R.id.recycler_view_ju_ben);
        Jobs.waitFor("the scripts", () -> count(scripts) > 0);
        return prep;
    }

    /** Taps the image tile at position, ticks the first n pictures in the picker and confirms. */
    static void pick(PrepareRecordingActivity prep, int position, int n) {
        tap(prep.findViewById(R.id.recycler_view_image), position, R.id.iv_choose_pic);
        pickIn(prep, n);
    }

    /** In the picker that from opened, ticks the first n pictures (newest first) and confirms. */
    static void pickIn(Activity from, int n) {
        ImageGridActivity picker = Jobs.next(from, ImageGridActivity.class);
        View root = picker.getWindow().getDecorView();
        GridView grid = find(root, GridView.class);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(null, i, i);
        }
        find(root, Button.class).performClick();
        result(from, picker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps 合成 and waits for the music screen that the finished slideshow opens. */
    static DealBgMusicActivity compose(PrepareRecordingActivity prep) {
        Jobs.click(prep, R.id.iv_next);
        Jobs.waitFor("the slideshow", () -> shadowOf(prep).peekNextStartedActivity() != null);
        return Jobs.next(prep, DealBgMusicActivity.class);
    }

    /** Home → preparation with one picture → 合成 → the music screen. */
    static DealBgMusicActivity toMusic() throws Exception {
        MainActivity main = Jobs.startApp();
        addImage("pic" + System.nanoTime(), "red");
        PrepareRecordingActivity prep = prepare(main);
        pick(prep, 0, 1);
        return compose(prep);
    }

    /** Home → preparation with the first script and one picture → 合成 → the music screen. */
    static DealBgMusicActivity toMusicWithScript() throws Exception {
        PrepareRecordingActivity prep = prepare(Jobs.startApp());
        addImage("pic", "red");
        tap(prep.findViewById(R.id.recycler_view_ju_ben), 0, 0);
        tapDialog(R.id.tv_sure);
        pick(prep, 0, 1);
        return compose(prep);
    }

    /** Taps the first recommended music and waits until it is downloaded and chosen. */
    static void chooseRecommended(DealBgMusicActivity deal) {
        RecyclerView music = deal.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        Jobs.waitFor("the recommended music", () -> count(music) > 0);
        tap(music, 0, 0);
        Jobs.waitFor("the download", () -> "开始录音".equals(text(deal, R.id.tv_sure)));
    }

    /** Opens the music screen's local tab and returns its list once filled. */
    static RecyclerView local(DealBgMusicActivity deal) {
        assertTrue(clickText(deal.findViewById(R.id.magic_indicator), "本地音乐"));
        for (android.support.v4.app.Fragment f : deal.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalMusicFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                Jobs.waitFor("the local music", () -> count(list) > 0);
                return list;
            }
        }
        throw new AssertionError("no local music tab");
    }

    /** Taps the sure button (跳过 / 开始录音) and returns the recording screen's intent it starts. */
    static Intent sure(DealBgMusicActivity deal) {
        Jobs.click(deal, R.id.tv_sure);
        Jobs.waitFor("the recording screen", () -> shadowOf(deal).peekNextStartedActivity() != null);
        return shadowOf(deal).peekNextStartedActivity();
    }

    /** Opens the recording screen from the music screen and lets its 3 s countdown run out. */
    static ActivityController<RecordActivity> startRecording(DealBgMusicActivity deal) {
        sure(deal);
        ActivityController<RecordActivity> rec = nextController(deal, RecordActivity.class);
        Jobs.advance(3100);
        return rec;
    }

    /** Lets time pass (real time for the recorder's ticker, the looper clock alongside) until the timer shows the seconds. */
    static void waitSeconds(Activity rec, int seconds) throws InterruptedException {
        String label = String.format(java.util.Locale.US, "00:%02d/8:00", seconds);
        long deadline = System.currentTimeMillis() + 20000;
        while (!label.equals(text(rec, R.id.tv_time))) {
            assertTrue("timed out waiting for " + label, System.currentTimeMillis() < deadline);
            Jobs.advance(20);
            Thread.sleep(20);
        }
    }

    /** Stops the take with the record button and waits for the finishing screen it opens. */
    static ActivityController<HandleXiuYin> finish(Activity rec) {
        Jobs.click(rec, R.id.iv_recording);
        Jobs.waitFor("the finishing screen", () -> shadowOf(rec).peekNextStartedActivity() != null);
        return nextController(rec, HandleXiuYin.class);
    }

    /** Taps the first clickable view under root that shows exactly this text. */
    static boolean clickText(View root, String text) {
        if (root.hasOnClickListeners() && Jobs.showsText(root, text)) {
            root.performClick();
            Jobs.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
