/*
 * Checks that ViewUtilV2.initView fills the fields of a plain object, Screen, from a running
 * GdDebugActivity through a ViewFinder. A field's own name is used as a view id unless @GView
 * gives another name. A GDBaseActionV2 field is created and also passed to setAction, unless it
 * carries @GDActionNotInit.
 */
package com.gd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gd.annotation.GDActionNotInit;
import com.gd.annotation.GView;
import com.gd.annotation.ViewFinder;
import com.gd.core.GDBaseActionV2;
import com.gd.platform.activity.GdDebugActivity;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

    /**
     * Each field is an injection target; the test runs no code of its own in this class beyond
     * setAction.
     */
    public static class Screen {
        TextView gd_header_title;
        @GView(name = "gd_listview")
        View list;
        View gd_no_such_view;
        GDBaseActionV2 action;
        @GDActionNotInit
        GDBaseActionV2 notInit;
        List<GDBaseActionV2> joined = new ArrayList<>();

        /**
         * initView is expected to call this setter with the action it creates, so joined ends up
         * holding exactly that one action.
         */
        public void setAction(GDBaseActionV2 action) {
            joined.add(action);
        }
    }

    /** Content view named after the class, views by field/annotation name, missing id kept, actions built and joined. */
    @Test
    public void injectsContentViewViewsAndActions() {
        // GdDebugActivity needs at least one recorded call (its list is null before the first).
        new GDDebugSharedPreferences(RuntimeEnvironment.getApplication()).addRequiredMethod("m", "e", "i");
        // setupActivity drives the activity through resume, so its content view exists before any
        // view is looked up.
        Activity activity = Robolectric.setupActivity(GdDebugActivity.class);
        Screen screen = new Screen();
        // A value set beforehand on a field whose name matches no id; it must still be there after
        // initView.
        View kept = new View(activity);
        screen.gd_no_such_view = kept;

        ViewUtilV2.initView(screen, new ViewFinder(activity));

        // The id is resolved by name, just as the field name is matched, and assertSame requires
        // the very view instance the activity holds.
        assertSame(activity.findViewById(activity.getResources().getIdentifier("gd_header_title", "id", activity.getPackageName())),
                screen.gd_header_title);
        assertTrue(screen.list instanceof ExpandableListView);
        assertSame(kept, screen.gd_no_such_view);
        assertNotNull(screen.action);
        assertEquals(List.of(screen.action), screen.joined);
        assertNull(screen.notInit);
    }
}
