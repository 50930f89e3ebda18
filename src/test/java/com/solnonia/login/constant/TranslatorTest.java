/*
 * Builds the sign-in screen's toolbar, button and scroll view with Translator inside a started
 * Activity, and checks their ids, sizes and layout. The toolbar's first child holds the title and
 * its second is a BackButtonView whose click finishes the activity. The height is compared with
 * dptopx(56), so the check follows the screen density.
 */
package com.solnonia.login.constant;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.login.BackButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in screen pieces. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    @Test
    public void buildsToolBarButtonAndScrollView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout bar = (RelativeLayout) Translator.createToolBarView(activity, "登入", 7);
        assertEquals(7, bar.getId());
        assertEquals(Translator.dptopx(56), bar.getLayoutParams().height);
        assertEquals("登入", ((TextView) bar.getChildAt(0)).getText().toString());
        assertTrue(bar.getChildAt(1) instanceof BackButtonView);
        bar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());

        Button button = Translator.createButton(activity, "ok", new ViewGroup.LayoutParams(10, 10), 3, Color.RED, Color.BLUE);
        assertEquals(3, button.getId());
        // A null transformation method means the button text is not turned to upper case.
        assertNull(button.getTransformationMethod());
        ScrollView scroll = Translator.createScrollView(activity);
        assertEquals(Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) scroll.getLayoutParams()).gravity);
    }
}
