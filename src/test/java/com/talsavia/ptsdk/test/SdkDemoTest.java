/*
 * Robolectric tests of the demo screens built on the SDK base activities. The main screen lists
 * packages answering the ORIGINAL_MAIN action, shows a toast when its image is pressed, describes
 * input through EventLog into tv_info and opens the other screens from its buttons. The tests also
 * follow which screen GlobalData.mCurActivity holds after each resume and what the native screen
 * reports under the GameEngine tag.
 */
package com.talsavia.ptsdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;
import com.talsavia.ptsdk.core.common.GlobalData;

import demo.putaolab.ptsdk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkDemoTest {
    /**
     * Same down and event time with meta state 0; x and y also serve as axis values when the event
     * is passed as generic motion.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Latest message under the GameEngine tag.
     */
    private static String lastEngineLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameEngine");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * A single ACTION_DOWN on the image is enough for the toast; idling lets the posted toast
     * appear.
     */
    private static void pressImage(Activity activity) {
        activity.findViewById(R.id.iv_test0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Image is clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenListsOriginalActivitiesAndDescribesInput() {
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        // One line per package answering the action; only this app answers here.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + "\n", text(main, R.id.textPackageNames));
        pressImage(main);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals("TestActivity key down code " + KeyEvent.KEYCODE_BUTTON_A, text(main, R.id.tv_info));
        main.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 7));
        assertEquals("TestActivity touch ACTION_MOVE x=5.0 y=7.0", text(main, R.id.tv_info));
    }

    @Test
    public void mainScreenShowsEmptyWhenNothingAnswersTheAction() {
        // Removing the only activity that answers the action leaves the list to show "Empty".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), TestOriginalActivity.class));
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("Empty", text(main, R.id.textPackageNames));
    }

    @Test
    public void mainScreenButtonsOpenTheOtherScreensAndLogTheFrontActivity() {
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(R.id.btn_test0).performClick();
        assertEquals(TestActivity2.class.getName(), startedActivity(main));
        main.findViewById(R.id.btn_toNative).performClick();
        assertEquals(TestNativeActivity.class.getName(), startedActivity(main));

        // The main screen is in front after its resume, and the toOriginal button toasts its files
        // directory path.
        assertEquals(main, GlobalData.mCurActivity);
        main.findViewById(R.id.btn_toOriginal).performClick();
        assertEquals(main.getFilesDir().getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondScreenOpensTheFullScreenActivityOnATouch() {
        TestActivity2 second = Robolectric.buildActivity(TestActivity2.class).setup().get();
        pressImage(second);
        // A down, move and up sequence starts the full-screen activity once; the later null shows
        // no second start.
        second.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 400));
        second.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 301, 400));
        second.onTouchEvent(touch(MotionEvent.ACTION_UP, 301, 400));
        assertEquals("TestActivity2 touch ACTION_UP x=301.0 y=400.0", text(second, R.id.tv_info));
        assertEquals(GrapeFullBaseOriginalActivity.class.getName(), startedActivity(second));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void nativeScreenRunsThroughTheShellAndBody() {
        ActivityController<TestNativeActivity> controller = Robolectric.buildActivity(TestNativeActivity.class).setup();
        TestNativeActivity screen = controller.get();
        // The body built by loadBody inflates the layout, and its resume hook records the shell
        // screen as the front activity.
        assertNotNull(screen.findViewById(R.id.btn_toOriginal));
        assertEquals(screen, GlobalData.mCurActivity);
        pressImage(screen);
        screen.onTouchEvent(touch(MotionEvent.ACTION_UP, 2, 3));
        assertEquals("TestNativeActivity2 touch ACTION_UP x=2.0 y=3.0", text(screen, R.id.tv_info));
        // Losing window focus is reported to the engine as "window focus false".
        screen.onWindowFocusChanged(false);
        assertEquals("window focus false", lastEngineLog());
        // Runs every lifecycle step, restart included, through the shell and body to show none of
        // them fails.
        controller.pause().stop().restart().resume().pause().stop().destroy();
    }

    @Test
    public void originalScreenOpenedByTheActionDescribesKeysAndJoystick() {
        Intent action = new Intent("ptsdk.action.ORIGINAL_MAIN");
        // The ORIGINAL_MAIN action must resolve to TestOriginalActivity, the activity the main
        // screen lists.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0).activityInfo.name;
        assertEquals(TestOriginalActivity.class.getName(), name);
        TestOriginalActivity original = Robolectric.buildActivity(TestOriginalActivity.class, action).setup().get();
        original.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("TestOriginalActivity key up code " + KeyEvent.KEYCODE_DPAD_LEFT, text(original, R.id.tv_keystat));
        // A touch event passed as generic motion; its x and y come back as AXIS_X and AXIS_Y in
        // the describeMotion text.
        original.onGenericMotionEvent(touch(MotionEvent.ACTION_MOVE, 0.5f, -1));
        assertTrue(text(original, R.id.tv_keystat).startsWith("TestOriginalActivity motion x=0.5 y=-1.0"));
        assertEquals(original, GlobalData.mCurActivity);
    }
}
