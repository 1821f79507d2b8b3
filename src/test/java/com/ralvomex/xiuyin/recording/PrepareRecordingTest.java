/*
 * Robolectric tests drive the take-preparation screen through the shared Rec and Jobs helpers.
 * They write a script in the create screen and check what the stub server stored, then choose that
 * script from the list through a confirm dialog. They pick pictures in the image picker and
 * compose a slideshow whose file ffprobe inspects. Other tests check the guards: a missing title
 * or content, no picture, the 18-picture cap, and replacing a tapped picture. Before each test,
 * Rec.setUp seeds permissions, storage stats, the player length provider and user 2's login.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.MainActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.recording.adapter.ChooseImageAdapter;
import com.ralvomex.xiuyin.recording.adapter.JuBenAdapter;
import com.ralvomex.xiuyin.server.StubStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: preparing a take — scripts, pictures and the slideshow. */
@RunWith(RobolectricTestRunner.class)
public class PrepareRecordingTest {

    @Before
    public void setUp() {
        Rec.setUp();
    }

    @Test
    public void aScriptMadeInTheAppAndTwoPicturesComposeTheSlideshow() throws Exception {
        MainActivity main = Jobs.startApp();
        Rec.addImage("one", "red");
        Rec.addImage("two", "blue");
        PrepareRecordingActivity prep = Rec.prepare(main);
        // System.nanoTime makes the title unique, so the list check below can't match another
        // script with the same title.
        String title = "新剧本" + System.nanoTime();
        CreateJuBenActivity create = openCreate(prep);
        type(create, R.id.et_title, title);
        type(create, R.id.et_content, "第一句。第二句！");
        Jobs.click(create, R.id.tv_sure);
        Jobs.waitFor("the script saved", create::isFinishing);
        List<StubStore.Script> scripts = Jobs.server().store().scripts;
        // The store's last script is taken as the one just saved.
        StubStore.Script saved = scripts.get(scripts.size() - 1);
        assertEquals(title, saved.script_title);
        assertEquals("第一句。第二句！", saved.script_content);
        // No label is tapped in this test, so the script is expected under the store's first
        // label.
        assertEquals(Jobs.server().store().labels.get(0).label_id, saved.label_id);

        // Robolectric doesn't deliver activity results by itself, so the create screen's OK is
        // handed back to prep by hand.
        Rec.result(prep, create, Activity.RESULT_OK, null);
        RecyclerView list = prep.findViewById(R.id.recycler_view_ju_ben);
        Jobs.waitFor("the new script listed first", () -> title.equals(script(list, 0).getScript_title()));
        // Child id 0 taps the row itself. That opens a dialog with the script's content, and
        // confirming it copies the title into et_title.
        Rec.tap(list, 0, 0);
        assertTrue(Rec.dialogShows("第一句。第二句！"));
        Rec.tapDialog(R.id.tv_sure);
        assertEquals(title, Rec.text(prep, R.id.et_title));

        // Two pictures picked from tile 0 give 3 tiles: the two pictures plus the trailing add
        // tile.
        Rec.pick(prep, 0, 2);
        assertEquals(3, Rec.count(prep.findViewById(R.id.recycler_view_image)));
        DealBgMusicActivity deal = Rec.compose(prep);
        assertEquals(saved.script_id, deal.getIntent().getStringExtra("script_id"));
        assertEquals(title, deal.getIntent().getStringExtra("title"));
        String video = deal.getIntent().getStringExtra("videoPath");
        // The slideshow has a video stream only, and for two pictures it lasts 6 s within 0.2 s.
        assertEquals("video", Rec.streams(video));
        assertEquals(6.0, Rec.duration(video), 0.2);
    }

    @Test
    public void aScriptNeedsATitleAndContent() throws Exception {
        PrepareRecordingActivity prep = Rec.prepare(Jobs.startApp());
        CreateJuBenActivity create = openCreate(prep);
        // The script count before saving shows later that a rejected save added nothing.
        int before = Jobs.server().store().scripts.size();
        type(create, R.id.et_content, "内容");
        Jobs.click(create, R.id.tv_sure);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        Thread.sleep(350); // past the screen's double-tap guard
        type(create, R.id.et_title, "标题");
        // Content of spaces only counts as empty, so this second save is refused for its content.
        type(create, R.id.et_content, "   ");
        Jobs.click(create, R.id.tv_sure);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(before, Jobs.server().store().scripts.size());
    }

    @Test
    public void aRemovedScriptLeavesTheTakeWithoutOne() throws Exception {
        MainActivity main = Jobs.startApp();
        Rec.addImage("pic", "green");
        PrepareRecordingActivity prep = Rec.prepare(main);
        RecyclerView list = prep.findViewById(R.id.recycler_view_ju_ben);
        Rec.tap(list, 0, 0);
        Rec.tapDialog(R.id.tv_sure);
        assertEquals(script(list, 0).getScript_title(), Rec.text(prep, R.id.et_title));
        // The row's delete icon clears the chosen title, and the take composed afterwards carries
        // an empty script_id.
        Rec.tap(list, 0, R.id.iv_delete);
        assertEquals("", Rec.text(prep, R.id.et_title));
        Rec.pick(prep, 0, 1);
        DealBgMusicActivity deal = Rec.compose(prep);
        assertEquals("", deal.getIntent().getStringExtra("script_id"));
    }

    @Test
    public void composingNeedsAPicture() {
        PrepareRecordingActivity prep = Rec.prepare(Jobs.startApp());
        // With no picture chosen, next only shows a message in the loading dialog and starts no
        // screen.
        Jobs.click(prep, R.id.iv_next);
        assertTrue(Rec.loadingShows(prep, "请选择图片"));
        assertNull(shadowOf(prep).getNextStartedActivity());
    }

    @Test
    public void eighteenPicturesAreTheMost() throws Exception {
        MainActivity main = Jobs.startApp();
        for (int i = 0; i < 18; i++) {
            Rec.addImage("p" + i, "white");
        }
        PrepareRecordingActivity prep = Rec.prepare(main);
        Rec.pick(prep, 0, 18);
        RecyclerView images = prep.findViewById(R.id.recycler_view_image);
        // 18 pictures plus the add tile make 19 rows, so the tile at position 18 is the add tile,
        // and it is refused.
        assertEquals(19, Rec.count(images));
        Rec.tap(images, 18, R.id.iv_choose_pic);
        assertTrue(Rec.loadingShows(prep, "最多选择18张图片"));
        assertNull(shadowOf(prep).getNextStartedActivity());
    }

    @Test
    public void aTappedPictureIsReplacedAndACancelledReplaceLeavesAddingAlone() throws Exception {
        MainActivity main = Jobs.startApp();
        Rec.addImage("first", "red");
        PrepareRecordingActivity prep = Rec.prepare(main);
        Rec.pick(prep, 0, 1);
        RecyclerView images = prep.findViewById(R.id.recycler_view_image);
        ChooseImageAdapter adapter = (ChooseImageAdapter) images.getAdapter();
        String first = adapter.getItem(0).getPath();
        Rec.addImage("second", "blue"); // newest first in the picker
        // Picking into tile 0 again replaces the first picture with the newest one, so the paths
        // differ.
        Rec.pick(prep, 0, 1);
        String second = adapter.getItem(0).getPath();
        assertNotEquals(first, second);
        // The 2 rows are one picture and the add tile.
        assertEquals(2, Rec.count(images));

        Rec.tap(images, 0, R.id.iv_choose_pic); // replace, then back out of the picker
        Activity picker = Jobs.next(prep, com.lzy.imagepicker.ui.ImageGridActivity.class);
        picker.onBackPressed();
        // After the cancelled replace, a pick from the add tile at position 1 must add rather than
        // replace, which gives three rows, both pictures being the newest.
        Rec.result(prep, picker, Activity.RESULT_CANCELED, null);
        Rec.pick(prep, 1, 1);
        assertEquals(3, Rec.count(images));
        assertEquals(second, adapter.getItem(0).getPath());
        assertEquals(second, adapter.getItem(1).getPath());
    }

    /**
     * Waits for the label list, so the screen has loaded before the test types into it.
     */
    private static CreateJuBenActivity openCreate(PrepareRecordingActivity prep) {
        Jobs.click(prep, R.id.tv_create_ju_ben);
        CreateJuBenActivity create = Jobs.next(prep, CreateJuBenActivity.class);
        Jobs.waitFor("the labels", () -> Rec.count(create.findViewById(R.id.recycler_view_type)) > 0);
        return create;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The script at position i, read from the list's JuBenAdapter.
     */
    private static com.ralvomex.xiuyin.recording.bean.JuBenBean.ListBean script(RecyclerView list, int i) {
        return ((JuBenAdapter) list.getAdapter()).getItem(i);
    }
}
