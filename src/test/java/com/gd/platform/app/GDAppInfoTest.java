/*
 * Robolectric tests drive the GDAppInfo singleton through save and read calls and check that each
 * getter returns what its matching save stored. setUp empties the second (external) store before
 * every test, so a value can only be read back from what the test itself wrote. The facade test
 * covers user, server, binding, area-code and question-type data, then exitSDK. The message test
 * checks that the read flag lands only on the id given. The account test checks the order of
 * recent accounts, update and delete by password, and recovery when either store is lost.
 */
package com.gd.platform.app;

import static org.junit.Assert.*;

import android.content.Context;

import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDSystemMessageRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDLibStoresTest;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDPluginParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app facade. */
@RunWith(RobolectricTestRunner.class)
public class GDAppInfoTest {
    private Context ctx;
    /**
     * getInstance returns the shared facade, so every call in a test goes through this one object.
     */
    private final GDAppInfo app = GDAppInfo.getInstance();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The second store's path is fixed for the whole JVM, so it is emptied here to keep
        // records from an earlier test out of the fallback read.
        GDLibStoresTest.clearExternal();
    }

    /**
     * Only account, password and Facebook id are set. The lookups below pass null for password and
     * id and still find "amy", so the account alone decides the match.
     */
    private static GDUserRecordInfo rec(String account, String password, String fb) {
        GDUserRecordInfo r = new GDUserRecordInfo();
        r.setAccount(account);
        r.setPassword(password);
        r.setFbUserID(fb);
        return r;
    }

    @Test
    public void facade() {
        // harmless mistake: no saved user
        assertNull(app.getUserInfo(ctx));
        assertNull(app.getServer(ctx));
        assertNull(app.getRoleInfo(ctx));
        // The machine id must be non-empty and the same on a second call, so it is not regenerated
        // per call.
        String id = app.getMachineID(ctx);
        assertFalse(id.isEmpty());
        assertEquals(id, app.getMachineID(ctx));
        GDPluginParams p = new GDPluginParams();
        p.setGameCode("SDTW");
        p.setPlatform("android");
        p.setPluginVersionCode("7");
        app.setPluginParams(ctx, p);
        assertEquals("SDTW", app.getGameCode(ctx));
        assertEquals("android", app.getPlatform(ctx));
        assertEquals("7", app.getPluginVersion(ctx));
        // The language is set through GDLib's config preferences and read through GDAppInfo, so
        // both classes share that store.
        GDLib.getInstance().getConfigSP(ctx).setLanguage("ko_KR");
        assertEquals("ko_KR", app.getLanguage(ctx));
        assertEquals("1", app.getVersion(ctx));

        GDInfoUser u = new GDInfoUser();
        u.setUserid("u1");
        u.setLoginType(1);
        app.saveUserInfo(ctx, u);
        // A user saved with login type 1 maps to site code "fb".
        assertEquals("fb", app.getSiteCode(app.getUserInfo(ctx)));
        GDUserServer s = new GDUserServer();
        s.setUserId("u1");
        s.setServerCode("s3");
        app.saveUserServer(ctx, s);
        assertEquals("s3", app.getServer(ctx).getServerCode());

        GDBindingUserRecord b = new GDBindingUserRecord();
        b.setUserId("u1");
        b.setUserTypeFacebook(1);
        b.setUserFacebookName("fbName");
        app.saveUserBindingAccount(ctx, 1, b);
        assertEquals("fbName", app.getUserBindingAccount(ctx, "u1").getUserFacebookName());

        GDPhoneAreaCodeInfo a = new GDPhoneAreaCodeInfo();
        a.setName("台灣");
        a.setValue("886");
        app.savePhoneAreaCode(ctx, Arrays.asList(a));
        assertEquals("886", app.getPhoneAreaCode(ctx).get(0).getValue());
        // Names and values come as parallel arrays. Index 0 pairs the first name with value "2",
        // and that value is read back.
        app.saveQuestionType(ctx, new String[]{"儲值"}, new String[]{"2"});
        assertEquals("2", app.getQuestionType(ctx).get(0).getValue());

        app.exitSDK(ctx);
        // exitSDK clears the login-free flag kept in the config preferences.
        assertFalse(GDLib.getInstance().getConfigSP(ctx).isLoginFree());
    }

    @Test
    public void readStateIsSetOnTheRightMessage() {
        // Messages 1 and 5 start unread, so the update below must touch only id 5.
        for (int id : new int[]{1, 5}) {
            GDSystemMessageRecord m = new GDSystemMessageRecord();
            m.setId(id);
            app.saveSystemMessage(ctx, m);
        }
        app.updateSystemMessage(ctx, GDSystemMessageRecordDb.READ, 5);
        assertEquals(GDSystemMessageRecordDb.READ, app.isSystemMessageRead(ctx, 5));
        assertEquals(GDSystemMessageRecordDb.NOTREAD, app.isSystemMessageRead(ctx, 1));
        // an unread message saved again is still one record
        GDSystemMessageRecord again = new GDSystemMessageRecord();
        again.setId(1);
        app.saveSystemMessage(ctx, again);
        // Saving id 1 again leaves two records in total, so a save is keyed by message id and
        // replaces rather than adds.
        assertEquals(2, new GDSystemMessageRecordDb(ctx, false).query().size());
    }

    /**
     * Returns account names in the order getUserRecord lists them, oldest save first.
     */
    private List<String> accounts() {
        List<String> names = new ArrayList<>();
        for (GDUserRecordInfo r : app.getUserRecord(ctx)) names.add(r.getAccount());
        return names;
    }

    @Test
    public void recentAccountsWithFbIdUpdateAndDelete() {
        app.saveUserRecord(ctx, rec("amy", "pw1", "fb1"));
        app.saveUserRecord(ctx, rec("bea", "pw2", null));
        app.saveUserRecord(ctx, rec("cid", "pw3", "fb3"));
        app.saveUserRecord(ctx, rec("amy", "pw1", "fb1"));
        // Saving "amy" a second time moves it to the newest end instead of adding a duplicate,
        // giving bea, cid, amy.
        assertEquals(Arrays.asList("bea", "cid", "amy"), accounts());
        assertEquals("fb1", app.queryUserFBID(ctx, rec("amy", null, null)));
        assertNull(app.queryUserFBID(ctx, rec("zed", null, null)));

        // The update finds the record by account and replaces its password and Facebook id.
        app.updateUserRecord(ctx, rec("amy", "pw9", "fb9"));
        assertEquals("fb9", app.queryUserFBID(ctx, rec("amy", null, null)));
        // A delete needs the current password: the old "pw1" removes 0 rows, and "pw9" removes 1.
        assertEquals(0, app.deleteUserRecord(ctx, "amy", "pw1"));
        assertEquals(1, app.deleteUserRecord(ctx, "amy", "pw9"));
        assertEquals(Arrays.asList("bea", "cid"), accounts());

        // the first store lost: read from the second, copied back in the same order
        assertTrue(ctx.deleteDatabase("user_record.db"));
        assertEquals(Arrays.asList("bea", "cid"), accounts());
        // Once the second store is also emptied, the list can only come from the rows copied back
        // into the first store by the previous read.
        GDLibStoresTest.clearExternal();
        assertEquals(Arrays.asList("bea", "cid"), accounts());
    }
}
