/*
 * Robolectric tests of gameactivity's calls to and from the engine: the storage-permission answer
 * stored in vcbootbridge's static flags, text entry through inputactivity, the order in which
 * activity results are claimed, and system-dialog outcomes. What reaches the engine is checked by
 * counting exact messages logged under the GameEngine tag.
 */
package com.ixvetor.nba2k16android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvetor.vclibrary.util.IAPBridge;
import com.ixvetor.vclibrary.util.vcbootbridge;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The bridge flags are static and outlive a test, so a grant left by an earlier test would
        // otherwise pass the assertFalse checks below.
        vcbootbridge.setPermissionReceived(false);
        vcbootbridge.setPermissionGranted(false);
    }

    /**
     * Permissions are granted before the activity is built so its creation already sees them.
     */
    private gameactivity startGame(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(gameactivity.class).setup().get();
    }

    private static boolean engineLogged(String message) {
        return engineLogCount(message) > 0;
    }

    /**
     * Counts exact matches, so a result reported twice would show as 2; the dialog test relies on
     * this to prove a single report.
     */
    private static int engineLogCount(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedStoragePermissionTellsTheBridgeWithoutARequest() {
        gameactivity game = startGame(true);
        assertTrue(vcbootbridge.isPermissionReceived());
        assertTrue(vcbootbridge.isPermissionGranted());
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertEquals(game, gameactivity.getInstance());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void missingPermissionIsRequestedAndTheAnswerReachesTheBridge() {
        gameactivity game = startGame(false);
        // The request must list both storage permissions in STORAGE order.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(STORAGE.length, request.requestedPermissions.length);
        assertEquals(STORAGE[0], request.requestedPermissions[0]);
        assertEquals(STORAGE[1], request.requestedPermissions[1]);
        assertFalse(vcbootbridge.isPermissionReceived());

        game.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(vcbootbridge.isPermissionReceived());
        assertTrue(vcbootbridge.isPermissionGranted());

        // A later denial overwrites the earlier grant while the received flag stays true.
        game.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(vcbootbridge.isPermissionReceived());
        assertFalse(vcbootbridge.isPermissionGranted());
    }

    @Test
    public void rationaleShowsTheExplanationBeforeTheRequest() {
        // A rationale for the write permission means the explanation dialog comes first and the
        // request is made only after its positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        gameactivity game = startGame(false);
        assertNull(shadowOf(game).getLastRequestedPermission());

        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explanation.isShowing());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Index 1 is the read permission, showing both are asked for once the explanation is
        // accepted.
        assertEquals(STORAGE[1], shadowOf(game).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void showInputReturnsTheTypedTextOnDone() {
        gameactivity game = startGame(true);
        game.showInput("Ab", "ABab");
        assertTrue(game.isInputShown());
        Intent request = shadowOf(game).getNextStartedActivity();
        assertEquals(inputactivity.class.getName(), request.getComponent().getClassName());

        ActivityController<inputactivity> input = Robolectric.buildActivity(inputactivity.class, request).setup();
        EditText field = input.get().findViewById(R.id.hidden_input);
        assertEquals("Ab", field.getText().toString());
        field.append("b");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(input.get().isFinishing());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(input.get().isFinishing());

        // Hands the input screen's result to the game the way the system would after it finishes.
        shadowOf(game).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        assertFalse(game.isInputShown());
        assertEquals("Abb", game.getInputText());
    }

    @Test
    public void inputRefusesOtherCharactersAndLongPastesAndAPauseCancels() {
        gameactivity game = startGame(true);
        game.showInput("", "ab");
        Intent request = shadowOf(game).getNextStartedActivity();
        ActivityController<inputactivity> input = Robolectric.buildActivity(inputactivity.class, request).setup();
        EditText field = input.get().findViewById(R.id.hidden_input);
        field.append("ab");
        field.append("c");
        field.append("abababababab" + "a");
        assertEquals("ab", field.getText().toString());
        field.append("ababababab");
        assertEquals(12, field.getText().length());

        input.pause();
        shadowOf(game).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        assertFalse(game.isInputShown());
        assertNull(game.getInputText());
    }

    @Test
    public void activityResultsGoToInputThenPurchasesThenTheEngine() {
        gameactivity game = startGame(true);
        Intent inputResult = new Intent().putExtra("InputActivityID", "id").putExtra("InputValue", "x");
        game.onActivityResult(1, inputactivity.RETCODE, inputResult);
        assertEquals("x", game.getInputText());
        assertFalse(engineLogged("activity result 1 " + inputactivity.RETCODE));

        // -1 is Activity.RESULT_OK.
        game.onActivityResult(IAPBridge.RC_PURCHASE, -1, new Intent());
        assertFalse(engineLogged("activity result " + IAPBridge.RC_PURCHASE + " -1"));

        game.onActivityResult(5, 0, null);
        assertTrue(engineLogged("activity result 5 0"));
    }

    @Test
    public void systemDialogsReportTheAddressOfEachOutcome() {
        gameactivity game = startGame(true);
        game.showDialogYesNo("Quit", "Quit the game?", "Yes", "No", 11, 22);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(engineLogged("system dialog result 11"));
        assertFalse(engineLogged("system dialog result 22"));

        game.showDialogYesNo("Quit", "Quit the game?", "Yes", "No", 11, 22);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(engineLogged("system dialog result 22"));

        // A single-button dialog reports its address exactly once, whether it is pressed (33) or
        // cancelled (44).
        game.showDialogOK("Note", "Saved.", "OK", 33);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, engineLogCount("system dialog result 33"));

        game.showDialogOK("Note", "Saved.", "OK", 44);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(1, engineLogCount("system dialog result 44"));
    }

    @Test
    public void smallEngineCalls() {
        gameactivity game = startGame(true);
        assertEquals(3, game.getVersionCode());
        assertEquals(app.getApplicationInfo().publicSourceDir, game.getAPKPath());

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        game.showKeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        game.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        View decor = game.getWindow().getDecorView();
        // Clears all system UI flags first so the final check proves the key handling set them
        // again.
        decor.setSystemUiVisibility(0);
        game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
