/*
 * Drives the customer-service question form under Robolectric against a StubServer, and holds
 * static helpers that the image-picker test imports. Each test must call setUpHost first. It
 * starts a fresh server, points the app's ServerUrl metadata at it, empties external storage and
 * clears any earlier image selection; tearDown stops that server. Tests build the form with a
 * serverCode extra and wait, while running the main looper, for background requests. They then
 * check the toasts shown, the enabled state of commit, and the fields posted to gd/305.
 */
package com.gd.platform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.gd.platform.adapter.GDCsOnlineEditSelectImgAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDLibStoresTest;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.valvivik.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customer-service question form. */
@RunWith(RobolectricTestRunner.class)
public class GdCsOnlineEditActivityTest {
    /**
     * Static so the picker test shares it; each setUpHost replaces it and each tearDown in either
     * class stops it.
     */
    static StubServer server;

    /** Fresh server, empty mounted external storage, no selection. */
    static void setUpHost(String url) {
        server = StubServer.start();
        Bundle meta = new Bundle();
        meta.putString("com.gd.sdk.ServerUrl", url == null ? server.url() : url);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clear(Environment.getExternalStorageDirectory());
        GDLibStoresTest.clearExternal();
        // The adapter's selection is reached through static calls, so it is reset here to keep one
        // test's choice out of the next.
        GDCsOnlineEditSelectImgAdapter.cleanSelectedImage();
    }

    /**
     * Deletes everything below dir depth-first but keeps dir itself; listFiles gives null for a
     * plain file, which ends the recursion there.
     */
    static void clear(File dir) {
        File[] kids = dir.listFiles();
        if (kids != null) for (File k : kids) { clear(k); k.delete(); }
    }

    static File image(String dir, String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a fixed decoded prefix and then the file name's bytes, so files with
            // different names have different contents and their Base64 encodings can be told apart
            // in the sent request.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4IScHAAK2AQU0pnWqAAAAAElFTkSuQmCC", 0));
            out.write(name.getBytes());
        }
        return f;
    }

    /**
     * Polls cond for up to 10 seconds, running pending main-looper tasks before each check so that
     * results posted from background threads get delivered. It fails with "timed out" once the
     * deadline passes.
     */
    static void await(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static View view(Activity a, String id) {
        // Looks ids up by name at run time, so these tests need no generated R class.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private ActivityController<GdCsOnlineEditActivity> form() {
        return form(true);
    }

    private ActivityController<GdCsOnlineEditActivity> form(boolean signedIn) {
        // With signedIn false no user or role is saved, so the question goes out without a role.
        if (signedIn) saveUserAndRole();
        HashMap<String, Object> data = new HashMap<>();
        data.put("serverCode", "s3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GdCsOnlineEditActivity.class)
                .putExtra("PROXY_INTENT_DATA", data);
        // setup() takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(GdCsOnlineEditActivity.class, i).setup();
    }

    /**
     * The role carries the same user id u1 as the user; the first test expects its roleId and
     * roleName in the sent question.
     */
    private static void saveUserAndRole() {
        GDInfoUser u = new GDInfoUser();
        u.setUserid("u1");
        GDLib.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), u);
        GDRoleIdInfo r = new GDRoleIdInfo();
        r.setUserId("u1");
        r.setRoleId("r9");
        r.setRoleName("騎士");
        GDLib.getInstance().saveRoleInfo(RuntimeEnvironment.getApplication(), r);
    }

    /**
     * Opens the type chooser and returns the newest alert dialog's items as strings; the dialog
     * stays open so the caller can click one.
     */
    private static String[] typeItems(Activity a) {
        view(a, "gd_question_type").performClick();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] s = new String[items.length];
        for (int i = 0; i < s.length; i++) s[i] = items[i].toString();
        return s;
    }

    private static void fill(Activity a, String title, String text) {
        ((TextView) view(a, "gd_title")).setText(title);
        ((TextView) view(a, "gd_content")).setText(text);
    }

    @After
    public void tearDown() {
        // Stops the server started by setUpHost in this test.
        server.stop();
    }

    @Test
    public void picksTypeAndImageAndSendsQuestion() throws Exception {
        setUpHost(null);
        File img = image("DCIM", "a.png");
        ActivityController<GdCsOnlineEditActivity> c = form();
        GdCsOnlineEditActivity a = c.get();
        // The type list is filled from the server, so the chooser is opened only once all 5 types
        // are in.
        await(() -> GDAppInfo.getInstance().getQuestionType(a).size() == 5);
        String[] types = typeItems(a);
        // The item at index 3 is expected to be sent as type 4, as checked below.
        assertEquals("活動問題", types[3]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        // the picker opened from the form keeps its choice for the form (where=1)
        view(a, "gd_select_img").performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("where", -1));
        GdCsOnlineEditSelectImgActivity p = Robolectric.buildActivity(GdCsOnlineEditSelectImgActivity.class, pick).setup().get();
        // Done once the grid has an adapter, or once the picker has closed itself.
        await(() -> p.isFinishing() || ((android.widget.GridView) view(p, "gd_gridView")).getAdapter() != null);
        GdCsOnlineEditSelectImgActivityTest.tap(p, 0);
        view(p, "gd_confirm").performClick();
        assertTrue(p.isFinishing());
        // The count text is checked only after the form is paused and resumed, when it is expected
        // to show the new selection.
        c.pause().resume();
        assertEquals("已選擇 1 張圖片", ((TextView) view(a, "gd_imgs_count")).getText().toString());

        fill(a, "登入問題", "無法登入");
        view(a, "gd_commit").performClick();
        await(a::isFinishing);
        // content is Base64 of the UTF-8 text; images is the whole picked file as Base64 with no
        // line breaks.
        Map<String, String> q = server.received("gd/305").get(0);
        assertEquals("4", q.get("type"));
        assertEquals("登入問題", q.get("title"));
        assertEquals("無法登入", new String(Base64.decode(q.get("content"), 0), "UTF-8"));
        assertEquals(Base64.encodeToString(Files.readAllBytes(img.toPath()), Base64.NO_WRAP), q.get("images"));
        assertEquals("s3", q.get("serverCode"));
        assertEquals("r9", q.get("roleId"));
        assertEquals("騎士", q.get("roleName"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("問題已提交，客服將盡快回覆您", ShadowToast.getTextOfLatestToast());
        // A successful send is expected to empty the shared selection.
        assertTrue(GDCsOnlineEditSelectImgAdapter.getmSelectedImage().isEmpty());
    }

    @Test
    public void emptyTypeTitleOrTextIsToastedAndNotSent() throws Exception {
        setUpHost(null);
        GdCsOnlineEditActivity a = form().get();
        // Waits for the gd/410 request made on opening, so that no startup work overlaps the
        // checks.
        await(() -> server.received("gd/410").size() == 1);
        String[] toasts = {"請選擇問題類型", "請輸入問題標題", "請輸入問題描述"};
        // Step 0 has no type; step 1 has a type but an empty title; step 2 has a type and title t
        // but an empty text. Each step must give its own toast and leave commit clickable.
        for (int step = 0; step < 3; step++) {
            if (step == 1) {
                typeItems(a);
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            fill(a, step == 2 ? "t" : "", "");
            view(a, "gd_commit").performClick();
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
            assertTrue(view(a, "gd_commit").isClickable());
        }
        // Gives any stray send time to reach the server before checking that nothing arrived at
        // gd/305.
        Thread.sleep(300);
        assertTrue(server.received("gd/305").isEmpty());
    }

    @Test
    public void cachedTypesShownAndFailedRequestReenablesCommit() throws Exception {
        setUpHost("https://127.0.0.1:1");
        // One cached type, 甲 with code 9, that the chooser should still offer when the refresh
        // fails.
        GDAppInfo.getInstance().saveQuestionType(RuntimeEnvironment.getApplication(), new String[]{"甲"}, new String[]{"9"});
        GdCsOnlineEditActivity a = form(false).get(); // not signed in: the question goes without a role
        // the 410 refresh fails: the cache stays in use
        await(() -> "網路連線失敗，請稍後再試".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{"甲"}, typeItems(a));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Clears the refresh failure toast, so the toast checked after sending can only come from
        // the failed send.
        ShadowToast.reset();
        fill(a, "t", "x");
        view(a, "gd_commit").performClick();
        // Commit is disabled while the request runs and is expected to become clickable again
        // after it fails.
        assertFalse(view(a, "gd_commit").isClickable());
        await(() -> view(a, "gd_commit").isClickable());
        assertEquals("網路連線失敗，請稍後再試", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
