/*
 * Robolectric tests for the splash screen and the home shell, run against the stub server through
 * the Jobs helpers. They check four things: start-up fills the home lists, the splash waits unless
 * skipped, the side menu and record button start the right screens, and push broadcasts set
 * red-dot flags in shared preferences. Jobs.waitFor and Jobs.advance drive the Robolectric clock
 * until asynchronous replies arrive. The private helpers rows and clickText walk the fragment
 * manager and the view tree.
 */
package com.ralvomex.xiuyin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.home.fragment.RankingFragment;
import com.ralvomex.xiuyin.mine.ChooseLoginActivity;
import com.ralvomex.xiuyin.recording.PrepareRecordingActivity;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.view.menu.ResideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start and J2 home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeShellTest {

    @Test
    public void splashOpensHomeWithTheRecommendRowsFromTheServer() {
        // startApp hands back the MainActivity reached from the splash; the sounding adapter can
        // still be null here, so the wait checks for null before counting.
        MainActivity main = Jobs.startApp();
        RecyclerView sounding = main.findViewById(R.id.recycler_view_sounding);
        Jobs.waitFor("the 悦耳 section", () -> sounding.getAdapter() != null && sounding.getAdapter().getItemCount() > 0);
        // The section shows at most ten rows (HomeListsTest checks Math.min(10, size)), so this
        // exact count holds only while the server's sounding list has ten or more clips.
        assertEquals(10, sounding.getAdapter().getItemCount());
        RecyclerView recommend = main.findViewById(R.id.recycler_view_recommend);
        // Only waits for the recommend list to fill; its size is checked in HomeListsTest instead.
        Jobs.waitFor("the recommend list", () -> recommend.getAdapter().getItemCount() > 0);
    }

    @Test
    public void splashWaitsTwoAndAHalfSecondsUnlessSkipped() {
        // Called for its side effect before the splash is built; the returned server is not used
        // here.
        Jobs.server();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 2000 ms is under the 2.5 s delay, so nothing may have been started yet; the tap on
        // tv_scap must then start MainActivity at once.
        Jobs.advance(2000);
        assertNull(shadowOf(start).getNextStartedActivity());
        Jobs.click(start, R.id.tv_scap);
        Jobs.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void menuAsksForLoginWhileLoggedOutAndRecordOpensPreparation() {
        MainActivity main = Jobs.startApp();
        // A list that scrolls (as it does when its rows arrive) closes the menu, so the rows come first.
        Jobs.waitFor("the newest and ranking rows", () -> rows(main, NewestFragment.class) > 0 && rows(main, RankingFragment.class) > 0);
        Jobs.click(main, R.id.tv_menu);
        assertTrue(main.getLeftMenu().isOpened());
        // The search starts at the decor view, so it reaches menu items anywhere in the window,
        // not only in the content view.
        assertTrue(clickText(main.getWindow().getDecorView(), "我的主页"));
        // While logged out, the "我的主页" menu item starts ChooseLoginActivity rather than a profile
        // screen.
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this check sees only what the
        // record button started.
        Jobs.click(main, R.id.tv_record);
        assertEquals(PrepareRecordingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushBroadcastsRaiseTheRedDotFlags() {
        MainActivity main = Jobs.startApp();
        // Before any push the flag reads false, falling back to the default passed in.
        assertFalse((Boolean) SPUtils.get(main, Constant.LzkCode.PRAISE_RED, false));
        main.sendBroadcast(new Intent(Constant.LzkCode.PUSH_ZAN));
        main.sendBroadcast(new Intent(Constant.LzkCode.PUSH_FANS));
        // Lets the broadcast receivers run on the main looper before the flags are read.
        Jobs.idle();
        assertTrue((Boolean) SPUtils.get(main, "PARISE_RED", false));
        assertTrue((Boolean) SPUtils.get(main, "FANS_RED", false));
        // No discuss push was sent, so this flag staying false shows each push raises only its own
        // flag.
        assertFalse((Boolean) SPUtils.get(main, "DISCUSS_RED", false));
    }

    /**
     * Counts laid-out children, not adapter items, so a fragment reaches 1 only once its rows are
     * attached; it returns 0 when no such fragment exists or its view is not created yet.
     */
    private static int rows(MainActivity main, Class<?> fragmentClass) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().<RecyclerView>findViewById(R.id.recycler_view).getChildCount();
            }
        }
        return 0;
    }

    /**
     * Depth-first search for a ResideMenuItem showing the text; it clicks the first match, idles
     * so the click's work runs, and returns false if no item matches.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof ResideMenu.ResideMenuItem && Jobs.showsText(root, text)) {
            root.performClick();
            Jobs.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
