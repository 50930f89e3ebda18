/*
 * Robolectric tests check that GDLib keeps user, role and resource info in two stores: the app's
 * databases and a directory under GDLibConfig.GAME_FILE_PATH. They also check that reads fall back
 * to the second store when the first is gone. GDCoinDb status records are saved AES-encoded by the
 * local encode helper and are expected back as plain text. Every test empties the second store
 * first, and other test classes call clearExternal for the same reason.
 */
package com.gd.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.gd.platform.db.GDCoinDb;
import com.gd.platform.dto.GDCoinStatus;
import com.gd.platform.util.AES;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDLibConfig;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User, role and resource info in two stores; payment status records. */
@RunWith(RobolectricTestRunner.class)
public class GDLibStoresTest {
    private Context ctx;

    /** GAME_FILE_PATH is fixed once per JVM, so the second store is emptied before each test. */
    public static void clearExternal() {
        delete(new File(GDLibConfig.GAME_FILE_PATH));
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, which ends the recursion. Failed deletes are
     * ignored.
     */
    private static void delete(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) delete(k);
        f.delete();
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        clearExternal();
    }

    /**
     * Writes one user "u1" with a token, one role "r9" at level "30" for that user, and one
     * resource record with game code "SDTW".
     */
    private void saveAll() {
        GDInfoUser u = new GDInfoUser();
        u.setUserid("u1");
        u.setShowname("Amy");
        u.setToken("t1");
        GDLib.getInstance().saveUserInfo(ctx, u);
        GDRoleIdInfo r = new GDRoleIdInfo();
        r.setUserId("u1");
        r.setRoleId("r9");
        r.setRoleName("Knight");
        r.setLevel("30");
        GDLib.getInstance().saveRoleInfo(ctx, r);
        GDResInfo res = new GDResInfo();
        res.setGameCode("SDTW");
        GDLib.getInstance().saveResInfo(ctx, res);
    }

    @Test
    public void keepsUserRoleAndResInfo() {
        saveAll();
        GDLib lib = GDLib.getInstance();
        // Saving a user also sets the login-free flag.
        assertTrue(lib.getConfigSP(ctx).isLoginFree());
        GDInfoUser changed = new GDInfoUser();
        changed.setShowname("Bea");
        // Only the show name is set on the change, and the token "t1" survives it, so unset fields
        // keep their saved values.
        lib.updateUserInfo(ctx, "u1", changed);
        GDInfoUser u = lib.getUserInfo(ctx);
        assertEquals("Bea", u.getShowname());
        assertEquals("t1", u.getToken());
        GDRoleIdInfo r = lib.getRoleInfo(ctx, "u1");
        assertEquals("Knight", r.getRoleName());
        // a role's level is stored and read back
        assertEquals("30", r.getLevel());
        r.setLevel("31");
        // Saving the same user's role again replaces the stored level with "31".
        lib.saveRoleInfo(ctx, r);
        assertEquals("31", lib.getRoleInfo(ctx, "u1").getLevel());
        assertEquals("SDTW", lib.getResInfo(ctx).getGameCode());
        // harmless mistake: unknown user id
        assertNull(lib.getRoleInfo(ctx, "nobody"));
    }

    @Test
    public void fallsBackToSecondStoreAndCopiesBack() {
        saveAll();
        GDLib lib = GDLib.getInstance();
        // The second store for this app lives under GAME_FILE_PATH followed by the package name.
        File ext = new File(GDLibConfig.GAME_FILE_PATH + ctx.getPackageName());
        for (String db : new String[]{"login_info.db", "role_info.db", "res_info.db"}) {
            // deleteDatabase returns true only if the database existed, which shows that saveAll
            // wrote all three.
            assertTrue(db, ctx.deleteDatabase(db));
        }
        assertEquals("u1", lib.getUserInfo(ctx).getUserid());
        assertEquals("30", lib.getRoleInfo(ctx, "u1").getLevel());
        assertEquals("SDTW", lib.getResInfo(ctx).getGameCode());
        // After the reads above, clearing the second store removes its directory. The next reads
        // can only succeed if the fallback copied the data back into the databases.
        clearExternal();
        assertFalse(ext.exists());
        // served from the first store now
        assertEquals("u1", lib.getUserInfo(ctx).getUserid());
        assertEquals("r9", lib.getRoleInfo(ctx, "u1").getRoleId());
        assertEquals("SDTW", lib.getResInfo(ctx).getGameCode());
    }

    /**
     * AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of AES.KEY, then Base64. This
     * is the encoded form that GDCoinDb reads back as plain text.
     */
    static String encode(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static GDCoinStatus status(String id, String data) {
        GDCoinStatus s = new GDCoinStatus();
        s.setStatusId(id);
        s.setStatusData(data);
        return s;
    }

    @Test
    public void keepsEncodedStatusRecordsAndReadsThemPlain() throws Exception {
        GDCoinDb db = new GDCoinDb(ctx);
        db.save(status("o1", encode("{\"coin\":100}")));
        db.save(status("o2", encode("二號")));
        // Saving "o1" again keeps one "o1" record holding the later value.
        db.save(status("o1", encode("{\"coin\":120}")));
        assertEquals("{\"coin\":120}", db.query("o1").getStatusData());
        List<GDCoinStatus> all = db.query();
        assertEquals(2, all.size());
        // The re-saved "o1" now comes after "o2", so the list follows the latest save.
        assertEquals("o2", all.get(0).getStatusId());
        assertEquals("二號", all.get(0).getStatusData());
        // delete returns the number of rows removed: 1 the first time, 0 once "o1" is gone.
        assertEquals(1, db.delete("o1"));
        // harmless mistake: unknown id
        assertNull(db.query("o1"));
        assertEquals(0, db.delete("o1"));
    }
}
