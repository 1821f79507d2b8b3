package com.ralvomex.xiuyin.recording;

import android.app.Activity;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.mine.LoginHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        assertTrue("the bench's concat list", new File(android.os.Environment.getExternalStorageDirectory(), "xiuyin/input.txt").exists());
        assertNotNull(open(FmDeatilActivity.class).findViewById(R.id.ripple_view));
        open(LoginHomeActivity.class);
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Jobs.idle();
        assertFalse(activity.isFinishing());
        return activity;
    }
}
