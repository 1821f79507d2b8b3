/*
 * Opens activities that no other screen launches by an explicit intent and checks that each one
 * starts without finishing. It then uses the bench screen to check that picking pictures again
 * does not redo the frames of a picture already handled. open() builds and resumes an activity,
 * idles Jobs and rejects an activity that finished itself.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.LoginHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J24: the screens nothing starts open by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Test
    public void theSideScreensOpen() {
        Rec.setUp();
        ChooseBgmActivity bench = open(ChooseBgmActivity.class);
        assertNotNull(bench.findViewById(R.id.start));
        // Opening the bench alone must leave this list file under external storage.
        assertTrue("the bench's concat list", new File(Environment.getExternalStorageDirectory(), "xiuyin/input.txt").exists());
        assertNotNull(open(FmDeatilActivity.class).findViewById(R.id.ripple_view));
        open(LoginHomeActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures for real
    public void theBenchMakesFramesOfEachPickedPictureOnce() throws Exception {
        Rec.setUp();
        File frames = new File(Environment.getExternalStorageDirectory(), "testimage");
        frames.mkdirs();
        Files.write(new File(frames, "image9.jpg").toPath(), new byte[]{1}); // from an earlier session
        ChooseBgmActivity bench = open(ChooseBgmActivity.class);
        // Opening the bench clears the frames folder, so the stale image9.jpg is gone and the
        // count starts at 0.
        assertEquals(0, frames.list().length);
        addJpg("a");
        pick(bench);
        addJpg("b");
        pick(bench); // only b: five frames more
        // Five frames per picture: 5 after a, and 10 after b.
        assertEquals(10, frames.list().length);
        ContentValues bad = new ContentValues();
        // Unlike addJpg, no content arguments go with this entry.
        bad.put(MediaStore.MediaColumns.DISPLAY_NAME, "bad.png");
        bad.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Rec.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bad);
        pick(bench); // a picture that cannot be read makes no frames
        assertEquals(10, frames.list().length);
    }

    private static void addJpg(String name) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The last three strings describe a single 360x640 red frame in ffmpeg's syntax, which the
        // test's NATIVE graphics mode then decodes.
        Rec.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v, "color=c=red:s=360x640", "-frames:v", "1");
    }

    private static void pick(ChooseBgmActivity bench) {
        bench.findViewById(R.id.test).performClick();
        Rec.pickIn(bench, 1);
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Jobs.idle();
        // An activity that calls finish() while starting, or during the idle, fails here.
        assertFalse(activity.isFinishing());
        return activity;
    }
}
