/*
 * Checks the debug screen's expandable list after three calls are recorded into
 * GDDebugSharedPreferences: two as required methods and one as a selected method. The test then
 * checks where each record appears. Group 0 holds config values, fixed method groups follow with
 * their recorded parameters, and the AppsFlyer group comes last. It also checks that the back
 * button finishes the screen.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GdDebugActivityTest {

    /** Config group, every recorded call (the last one, AppsFlyer purchase, too), the apps group. */
    @Test
    public void listsConfigAndRecordedCalls() {
        // Required methods get their own fixed groups; the selected method lands in the final
        // group, which reports isRequire false.
        GDDebugSharedPreferences sp = new GDDebugSharedPreferences(RuntimeEnvironment.getApplication());
        sp.addRequiredMethod(GDDebugSharedPreferences.GD_LOGIN, GDDebugSharedPreferences.GD_LOGIN_EXPLAIN, "uid=7");
        sp.addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE, GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN, "price=30");
        sp.addSelectedMethod(GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN, "af_level");

        GdDebugActivity activity = Robolectric.setupActivity(GdDebugActivity.class);
        assertEquals("調試", ((TextView) activity.findViewById(id(activity, "gd_header_title"))).getText().toString());
        assertEquals(View.GONE, activity.findViewById(id(activity, "gd_loading")).getVisibility());
        ExpandableListView list = activity.findViewById(id(activity, "gd_listview"));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Eleven groups: config at 0, GD_INIT at 1, the AppsFlyer purchase at 9 and the
        // selected-method group at 10.
        assertEquals(11, adapter.getGroupCount());
        assertEquals(4, adapter.getChildrenCount(0));
        // Config children carry their value in the time field: the package name, the version name
        // with its code in brackets, then the platform.
        assertEquals("com.valvivik.sdk", ((GDDebugChild) adapter.getChild(0, 0)).getTime());
        assertEquals("1.0(1)", ((GDDebugChild) adapter.getChild(0, 1)).getTime());
        assertEquals("平台", ((GDDebugChild) adapter.getChild(0, 2)).getTime());

        assertEquals(GDDebugSharedPreferences.GD_INIT, ((GDDebugParent) adapter.getGroup(1)).getMethod());
        // GD_INIT was never recorded, so its group is listed with no children.
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals("uid=7", ((GDDebugChild) adapter.getChild(2, 0)).getParams());
        // The child view is a TextView whose text includes the recorded parameters.
        assertTrue(((TextView) adapter.getChildView(2, 0, true, null, list)).getText().toString().contains("uid=7"));

        GDDebugParent purchase = (GDDebugParent) adapter.getGroup(9);
        assertEquals(GDDebugSharedPreferences.GD_AF_PURASE, purchase.getMethod());
        assertEquals("price=30", ((GDDebugChild) adapter.getChild(9, 0)).getParams());

        GDDebugParent apps = (GDDebugParent) adapter.getGroup(10);
        assertEquals(GDDebugSharedPreferences.GD_APPSFLYER, apps.getMethod());
        assertFalse(apps.isRequire());
        assertEquals("af_level", ((GDDebugChild) adapter.getChild(10, 0)).getParams());

        activity.findViewById(id(activity, "gd_header_back")).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Resolves a view id by name at run time through the package's resources.
     */
    static int id(android.content.Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
