/*
 * Reads the package's launch intent and builds that activity with it, then reports it. It then
 * advances 2600 ms and takes the intent that activity started, if any, to build and report a
 * second screen. The second report comes after 3 s of real time spent idling.
 */
package com.ralvomex.xiuyin.run;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.Screenshots;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default includes don't match the name): starts the app inside Robolectric, its
 * host here, against the stand-in server: the manifest's MAIN/LAUNCHER activity, then, past the splash,
 * the activity it opens. Prints the visible texts of both and writes their screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("[run] stand-in server at " + Jobs.server().baseUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the launch component is not an Activity, which
        // ends the run.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The output folder comes from -Drun.out; by default it is target/run, relative to the
        // working directory.
        File outDir = new File(System.getProperty("run.out", "target/run"));

        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        report(activity, outDir);
        // If the splash has not started its next screen within these 2600 ms, next is null below
        // and only the first screen is reported.
        Jobs.advance(2600);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            long until = System.currentTimeMillis() + 3000;
            // Real time passes here, not only queued looper time: idling every 20 ms for 3 s gives
            // work that finishes off the main thread, such as server replies, the chance to reach
            // the screen before the capture.
            while (System.currentTimeMillis() < until) {
                Jobs.idle();
                Thread.sleep(20);
            }
            report(home, outDir);
        }
    }

    private static void report(Activity activity, File outDir) throws Exception {
        // The picture is named after the activity's simple class name, so two activities of the
        // same class would share one file.
        File png = Screenshots.capture(activity, new File(outDir, activity.getClass().getSimpleName() + ".png"));
        System.out.println("[run] started " + activity.getClass().getName() + ", screenshot " + png.getAbsolutePath());
        dumpTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void dumpTexts(View v, String indent) {
        // isShown is true only when the view and every ancestor are visible, so text under a
        // hidden parent is skipped; its children are still walked, but they print nothing for the
        // same reason.
        if (v instanceof TextView && v.isShown()) {
            System.out.println("[run]" + indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dumpTexts(g.getChildAt(i), indent + " ");
        }
    }
}
