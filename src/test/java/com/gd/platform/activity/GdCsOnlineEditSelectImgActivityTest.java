/*
 * Tests the image picker under Robolectric, reusing setUpHost, image, await and view from the form
 * test. Each test must call setUpHost first, and tearDown stops that server. The picker is started
 * with where and quid extras. The tests check its folder chooser and its limit of three images.
 * They also check the Base64 images posted to gd/306, the dialog shown when storage has no images,
 * and how it handles a storage error and a server error.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GdCsOnlineEditActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.dto.GDImageFloder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image picker. */
@RunWith(RobolectricTestRunner.class)
public class GdCsOnlineEditSelectImgActivityTest {

    /**
     * Asks the adapter for a fresh item view and clicks it, since the grid is not laid out in the
     * test; each click is expected to toggle that image.
     */
    static void tap(Activity p, int i) {
        GridView g = (GridView) view(p, "gd_gridView");
        g.getAdapter().getView(i, null, g).performClick();
    }

    private static String text(Activity p, String id) {
        return ((TextView) view(p, id)).getText().toString();
    }

    private static GdCsOnlineEditSelectImgActivity picker(long quid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GdCsOnlineEditSelectImgActivity.class)
                .putExtra("where", 0).putExtra("quid", quid);
        GdCsOnlineEditSelectImgActivity p = Robolectric.buildActivity(GdCsOnlineEditSelectImgActivity.class, i).setup().get();
        // A ProgressDialog does not end the wait, so it stops only on another dialog or on a
        // filled grid.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || ((GridView) view(p, "gd_gridView")).getAdapter() != null);
        return p;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void foldersPickThreeAndAddToQuestion() throws Exception {
        setUpHost(null);
        File a = image("DCIM", "a.png");
        image("DCIM", "b.jpg");
        File c = image("Pictures", "c.png");
        File d = image("Pictures", "d.jpeg");
        // Sends one question first, so that the stub server has a question with quid 1 for the
        // picker to add to.
        new GDCsOnlineAction(RuntimeEnvironment.getApplication()).sendQuestion("1", "t", "eA==", new ArrayList<>(), "s", "r", "n");
        await(() -> server.received("gd/305").size() == 1);

        GdCsOnlineEditSelectImgActivity p = picker(1);
        assertEquals("全部圖片", text(p, "gd_choose_dir"));
        assertEquals("4張", text(p, "gd_total_count"));
        // Four taps leave three selected, the fourth refused by the limit; untapping item 1 then
        // drops the count to 2/3.
        for (int i = 0; i < 4; i++) tap(p, i);
        assertEquals("發送 3/3", text(p, "gd_confirm"));
        tap(p, 1);
        assertEquals("發送 2/3", text(p, "gd_confirm"));

        view(p, "gd_choose_dir").performClick();
        ListView dirs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, dirs.getCount());
        assertEquals("全部圖片", ((GDImageFloder) dirs.getItemAtPosition(0)).getFolderName());
        // The order of the folders after the first entry is not fixed, so the position of Pictures
        // is looked up.
        int pos = "Pictures".equals(((GDImageFloder) dirs.getItemAtPosition(1)).getFolderName()) ? 1 : 2;
        dirs.performItemClick(dirs.getAdapter().getView(pos, null, dirs), pos, pos);
        assertEquals("Pictures", text(p, "gd_choose_dir"));
        assertEquals("2張", text(p, "gd_total_count"));
        assertEquals(2, ((GridView) view(p, "gd_gridView")).getCount());
        // Item 1 of Pictures is d, so the selection is now a, c and d.
        tap(p, 1); // d

        view(p, "gd_confirm").performClick();
        await(p::isFinishing);
        Map<String, String> q = server.received("gd/306").get(0);
        assertEquals("1", q.get("quid"));
        StringBuilder want = new StringBuilder();
        // Expected images field: the Base64 of a, c and d, joined by commas in that order.
        for (File f : new File[]{a, c, d})
            want.append(want.length() > 0 ? "," : "").append(Base64.encodeToString(Files.readAllBytes(f.toPath()), Base64.NO_WRAP));
        assertEquals(want.toString(), q.get("images"));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The result intent carries the three chosen images under imgs.
        assertEquals(3, ((ArrayList<?>) shadowOf(p).getResultIntent().getSerializableExtra("imgs")).size());
    }

    @Test
    public void noImagesShowsDialogThatClosesPicker() throws Exception {
        setUpHost(null);
        GdCsOnlineEditSelectImgActivity p = picker(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("沒有找到圖片", ((TextView) dialog.findViewById(p.getResources().getIdentifier("gd_dialog_msg", "id", p.getPackageName()))).getText().toString());
        assertFalse(p.isFinishing());
        // The dialog's yes button closes the picker.
        dialog.findViewById(p.getResources().getIdentifier("gd_dialog_yes", "id", p.getPackageName())).performClick();
        assertTrue(p.isFinishing());
        // no storage: a toast, and the picker closes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, the picker finishes during setup instead of scanning.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GdCsOnlineEditSelectImgActivity.class).putExtra("where", 1);
        assertTrue(Robolectric.buildActivity(GdCsOnlineEditSelectImgActivity.class, i).setup().get().isFinishing());
        assertEquals("未偵測到儲存空間", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownQuidShowsServerMsgAndStays() throws Exception {
        setUpHost(null);
        image("DCIM", "a.png");
        GdCsOnlineEditSelectImgActivity p = picker(99);
        tap(p, 0);
        view(p, "gd_confirm").performClick();
        // Waits for the toast from the server's reply to the unknown quid 99.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("99", server.received("gd/306").get(0).get("quid"));
        assertEquals("找不到這個問題", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
    }
}
