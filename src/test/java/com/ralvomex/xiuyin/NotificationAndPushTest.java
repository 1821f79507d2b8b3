/*
 * Robolectric tests that drive the app from its launcher through Jobs and check the player
 * notification's actions and the handling of incoming push messages. The player test plays the
 * first clip of the newest list. It then fires the notification's praise, pause and close actions
 * in turn and checks the server's store and MusicManager. The push tests start MyPushIntentService
 * directly with a JSON body and check the red-dot preference flags and any notification it posts.
 */
package com.ralvomex.xiuyin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.ralvomex.xiuyin.home.NewMusicDetailActivity;
import com.ralvomex.xiuyin.home.fragment.NewestFragment;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6's player notification and J25 push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndPushTest {

    @Before
    public void setUp() {
        // Gives every data source a 35 s duration and no preparation delay, so the shadow media
        // player can prepare whatever clip the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(35000, 0));
    }

    @Test
    public void playerNotificationButtonsPraisePauseAndClose() throws Exception {
        StubStore store = Jobs.server().store();
        Context app = RuntimeEnvironment.getApplication();
        // Stored before startApp so the app starts with this user id already in its preferences.
        SPUtils.put(app, "user_id", "4");
        MainActivity main = Jobs.startApp();
        // Switches to page 1, then finds the NewestFragment among the activity's fragments to
        // reach its list.
        main.<android.support.v4.view.ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        Jobs.idle();
        RecyclerView newest = null;
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewestFragment) {
                newest = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // An effectively final copy, so the lambda below can read it.
        RecyclerView rows = newest;
        Jobs.waitFor("the newest rows", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.rl_right).performClick();
        Jobs.waitFor("the clip to play", MusicManager::isPlaying);
        SongInfo song = MusicManager.get().getCurrPlayingMusic();
        StubStore.Video video = store.video(song.getSongId());
        // The count before praising; after the praise action the test expects exactly one more.
        int praises = video.praise_count;

        Notification notification = playerNotification(app);
        assertEquals(song.getSongName(), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewMusicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(song.getSongId(), open.<SongInfo>getParcelableExtra("songInfo").getSongId());

        // As this test uses them, actions 0, 1 and 3 are praise, pause and close; action 2 is not
        // used here.
        notification.actions[0].actionIntent.send();
        Jobs.waitFor("the praise on the server", () -> store.video(song.getSongId()).praise_count == praises + 1);
        // The notification is fetched again after each action, and each fetch asserts that exactly
        // one is still shown.
        playerNotification(app).actions[1].actionIntent.send();
        Jobs.waitFor("the pause", MusicManager::isPaused);
        assertTrue((Boolean) SPUtils.get(app, "startOrPause", false));
        playerNotification(app).actions[3].actionIntent.send();
        Jobs.idle();
        assertFalse(MusicManager.isPlaying());
        // After close, playback has stopped and no notification remains.
        assertTrue(shadowOf(notificationManager(app)).getAllNotifications().isEmpty());
    }

    @Test
    public void pushMessageSetsTheRedDotAndShowsANotificationThatOpensHome() {
        MainActivity main = Jobs.startApp();
        // The custom field is empty; the title carries the praise keyword, and the text must come
        // back as the notification text.
        Context service = push("{\"body\":{\"title\":\"有人点赞了你的逗声\",\"text\":\"小鹿赞了你\",\"custom\":\"\"}}");
        Jobs.waitFor("the red dot flag", () -> (Boolean) SPUtils.get(main, Constant.LzkCode.PRAISE_RED, false));
        List<Notification> shown = shadowOf(notificationManager(service)).getAllNotifications();
        Jobs.waitFor("the notification", () -> shown.size() == 1);
        assertEquals("小鹿赞了你", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Tapping the shown notification opens MainActivity.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void pushKeywordsPickTheBroadcastAndPlaceholderTextsShowNoNotification() {
        MainActivity main = Jobs.startApp();
        // Each title carries the keyword for its flag, while the texts are placeholder words; the
        // third push uses the placeholder as its title instead.
        push("{\"body\":{\"title\":\"新的评论\",\"text\":\"title\"}}");
        Jobs.waitFor("the comment flag", () -> (Boolean) SPUtils.get(main, Constant.LzkCode.DISCUSS_RED, false));
        push("{\"body\":{\"title\":\"有新的关注\",\"text\":\"text\"}}");
        Jobs.waitFor("the fans flag", () -> (Boolean) SPUtils.get(main, Constant.LzkCode.FANS_RED, false));
        Context service = push("{\"body\":{\"title\":\"title\",\"text\":\"你好\"}}");
        // A placeholder title sets no praise flag and posts nothing on the service's notification
        // manager.
        assertFalse((Boolean) SPUtils.get(main, Constant.LzkCode.PRAISE_RED, false));
        assertTrue(shadowOf(notificationManager(service)).getAllNotifications().isEmpty());
    }

    /** Delivers a push as the push SDK does: a start of the registered service with the JSON body. */
    private static Context push(String json) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", json);
        // onStartCommand is called by hand after create, with start id 1, in place of the system
        // delivering the intent.
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // Handling counts as finished once the service stops itself.
        Jobs.waitFor("the message to be handled", () -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fails unless exactly one notification is shown, so the player notification is unambiguous.
     */
    private static Notification playerNotification(Context context) {
        List<Notification> shown = shadowOf(notificationManager(context)).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
