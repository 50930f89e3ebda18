/*
 * Robolectric tests drive the platform's custom views and dialogs on a started Activity and
 * advance the main looper's clock to run timers and posted clicks. Dialog buttons are found
 * through the latest AlertDialog the shadow recorded. Bitmaps are checked pixel by pixel, and
 * canvases through the shadow canvas's drawn-text history. Listener callbacks append to calls in
 * order, so each test can compare the whole sequence at its end.
 */
package com.gd.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gd.view.GDFixHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDViewsTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance per method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Moves the paused main looper's clock forward and runs every delayed task that falls due.
     * idle(0) runs only what is already posted.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Builds a one-pointer event at (x, 10) with down and event time set to now and no meta state.
     * Returns whether the view consumed it.
     */
    private static boolean touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    /**
     * Index 2 of the compound drawables is the right-hand icon. The colour of pixel (1,1) is
     * enough to tell its two states apart.
     */
    private static int rightIconColor(GDPasswordEditText field) {
        return ((BitmapDrawable) field.getCompoundDrawables()[2]).getBitmap().getPixel(1, 1);
    }

    /** A touch on the right icon toggles hidden/visible text; other touches reach the caller's listener. */
    @Test
    public void passwordFieldTogglesOnIconAndPassesOtherTouches() {
        GDPasswordEditText field = new GDPasswordEditText(activity);
        field.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        // The 400x100 layout gives the field a real width, so x = 395 lands on the right icon and
        // x = 10 lands far from it.
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 100);
        field.setOnTouchListener((v, e) -> calls.add("listener " + e.getAction()));
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, field.getInputType());
        int normalIcon = rightIconColor(field);

        // A down on the icon is consumed but leaves the input type unchanged. The toggle happens
        // on the up.
        assertTrue(touch(field, MotionEvent.ACTION_DOWN, 395));
        assertEquals(hidden, field.getInputType());
        assertTrue(touch(field, MotionEvent.ACTION_UP, 395));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        assertTrue(normalIcon != rightIconColor(field));
        // A second up alone, with no new down, switches back to hidden text and the normal icon.
        touch(field, MotionEvent.ACTION_UP, 395);
        assertEquals(hidden, field.getInputType());
        assertEquals(normalIcon, rightIconColor(field));
        // Touches on the icon are consumed before the caller's listener is reached.
        assertTrue(calls.isEmpty());

        assertTrue(touch(field, MotionEvent.ACTION_DOWN, 10));
        // ACTION_DOWN has the value 0, so the listener records "listener 0".
        assertEquals(List.of("listener 0"), calls);
    }

    /** The button stays disabled through the 60 s count-down, then calls back with the request type. */
    @Test
    public void retryButtonWaitsForCountDown() {
        // The request type 305 is handed back unchanged to the click listener. The dialog is
        // already showing here, so it is the latest alert dialog.
        new GDRetryTips(activity, 305).setClickListener(type -> calls.add("retry " + type));
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(button.isEnabled());
        idle(59);
        assertFalse(button.isEnabled());
        // After 59 of the 60 seconds, the label shows the one remaining second as "1s".
        assertEquals("1s", button.getText().toString());
        idle(1);
        assertTrue(button.isEnabled());
        assertEquals("重試", button.getText().toString());
        button.performClick();
        // The click's callback is posted, so the looper has to run before calls holds it.
        idle(0);
        assertEquals(List.of("retry 305"), calls);
    }

    /**
     * Shows the tip, runs the posted show, presses the given button on the newest dialog, then
     * runs the resulting callback. It can be called twice on one tip because each call looks up
     * the latest dialog again.
     */
    private void press(GDTip tip, int which) {
        tip.show();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle(0);
    }

    private GDTip.ThreeListener three() {
        return new GDTip.ThreeListener() {
            public void onPositive() { calls.add("pos"); }
            public void onNegative() { calls.add("neg"); }
            public void onNeutral() { calls.add("neu"); }
        };
    }

    /** One-, two- and three-button tips call the listener of the button pressed. */
    @Test
    public void tipsCallListenerOfPressedButton() {
        // Arguments such as "gd_ok" are string resource names, resolved to the text that the
        // following assertion expects on the positive button.
        GDTip one = new GDTip(activity).setMessage("gd_retry_error_msg").setOnSingleListener("gd_ok", () -> calls.add("ok"));
        press(one, DialogInterface.BUTTON_POSITIVE);
        assertEquals("確定", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        GDTip two = new GDTip(activity).setOnDoubleListener("gd_ok", "gd_retry_btn", new GDTip.DoubleListener() {
            public void onNegative() { calls.add("left"); }
            public void onPositive() { calls.add("right"); }
        });
        // Pressing negative then positive records "left" then "right", so the first two-button
        // callback belongs to the negative button.
        press(two, DialogInterface.BUTTON_NEGATIVE);
        press(two, DialogInterface.BUTTON_POSITIVE);

        GDTip res = new GDTip(activity).setOnThreeListener("gd_ok", "gd_retry_btn", "gd_debug", three());
        press(res, DialogInterface.BUTTON_POSITIVE);
        press(res, DialogInterface.BUTTON_NEGATIVE);
        press(res, DialogInterface.BUTTON_NEUTRAL);
        // With literal text: one is negative, two neutral, three positive.
        GDTip str = new GDTip(activity).setOnThreeListenerStr("a", "b", "c", three());
        press(str, DialogInterface.BUTTON_NEGATIVE);
        press(str, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("b", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Each press adds exactly one entry, in press order, across all four tips.
        assertEquals(List.of("ok", "left", "right", "pos", "neg", "neu", "neg", "neu"), calls);
    }

    @Test
    public void tipWithoutActivityShowsNothing() {
        // A tip built on the Application context shows no dialog at all.
        new GDTip(RuntimeEnvironment.getApplication()).setMessageStr("x").setOnSingleListenerStr("ok", () -> calls.add("ok")).show();
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The logout button draws its button bitmap; the message badge shows only for a count above 0. */
    @Test
    public void logoutButtonAndMessageBadge() {
        Bitmap button = new LoginOutBtn(activity).getMsgBitmap();
        // The width must equal the scaled 200 exactly, while the height only has to reach the
        // scaled 80.
        assertEquals((int) GDFixHelper.getFixWidth(activity, 200), button.getWidth());
        assertTrue(button.getHeight() >= (int) GDFixHelper.getFixWidth(activity, 80));
        assertTrue(has(button, 0xF2F2F2)); // button background
        assertTrue(has(button, 0x8E44AD)); // logout icon

        MessageView view = new MessageView(activity);
        // The 220x120 bounds match the canvas that drawn() creates.
        view.layout(0, 0, 220, 120);
        view.setCount(3);
        assertTrue(view.isPaintMessage());
        assertEquals("消息 3", drawn(view));
        view.setCount(0);
        assertFalse(view.isPaintMessage());
        assertEquals("消息", drawn(view));
    }

    /**
     * Compares the blue, green and red channels (shifts 0, 8, 16), each within 12, and requires
     * full alpha. Example: 0xFFF0F0F0 against 0xF2F2F2 differs by 2 per channel, so it matches;
     * any pixel with alpha below 0xFF never matches.
     */
    private static boolean near(int color, int rgb) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((color >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 12) {
                return false;
            }
        }
        return (color >>> 24) == 0xFF;
    }

    /**
     * Scans row by row and returns at the first matching pixel. An image with no matching pixel is
     * read in full.
     */
    private static boolean has(Bitmap bitmap, int rgb) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), rgb)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts drawn, with "3" only when the red badge bitmap is drawn under it. */
    private static String drawn(MessageView view) {
        // The bitmap only gives the canvas a size; the test reads the shadow's record of draw
        // calls, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(220, 120, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        // Joins every drawn text with single spaces, in the order it was drawn.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(texts.length() > 0 ? " " : "").append(shadow.getDrawnTextEvent(i).text);
        }
        // Ties the text to the image: " 3" must end the texts exactly when the red badge drawable
        // appears in the canvas description.
        assertEquals(texts.toString().endsWith(" 3"), shadow.getDescription().contains("drawable/gd_point_red"));
        return texts.toString().trim();
    }
}
