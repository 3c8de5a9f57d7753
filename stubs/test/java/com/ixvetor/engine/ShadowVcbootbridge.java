/*
 * Stand-in for the native game engine's side of vcbootbridge under Robolectric: the engine's JNI
 * methods, answered as the engine would. Exiting finishes the game's activity; validating reads
 * the file through to its end and fails on a read error or a cancel meanwhile; results are logged
 * under the tag "GameEngine".
 */
package com.ixvetor.engine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixvetor.nba2k16android.gameactivity;
import com.ixvetor.vclibrary.util.vcbootbridge;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = vcbootbridge.class, isInAndroidSdk = false)
public class ShadowVcbootbridge {
    private static final String TAG = "GameEngine";
    private static volatile boolean cancelValidation;

    @Implementation
    protected static void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + " " + resultCode);
    }

    @Implementation
    protected static void nativeExitGame() {
        Log.d(TAG, "exit game");
        gameactivity.getInstance().finish();
    }

    @Implementation
    protected static boolean nativeValidateBinFile(String path) {
        cancelValidation = false;
        byte[] buffer = new byte[65536];
        try (InputStream in = new FileInputStream(path)) {
            while (in.read(buffer) != -1) {
                if (cancelValidation) {
                    return false;
                }
            }
            return !cancelValidation;
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            return false;
        }
    }

    @Implementation
    protected static void nativeCancelValidatingBinFile() {
        cancelValidation = true;
    }

    @Implementation
    protected void nativeOnSystemDialogResult(long addr) {
        Log.d(TAG, "system dialog result " + addr);
    }

    @Resetter
    public static void reset() {
        cancelValidation = false;
    }
}
