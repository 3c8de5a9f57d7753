/*
 * Stand-in for the native game engine under Robolectric (the engine's .so is not in the project
 * and is not rebuilt). NativeActivity cannot load native code here, so onCreate sets a plain
 * content view and runs Activity.onCreate. The lifecycle calls NativeActivity hands to native code
 * reach the engine's boot step: once the game's activity resumes with the storage permission
 * received and granted, it creates the expansion downloader and from then on forwards the
 * activity's lifecycle to it, as the engine does on a device.
 */
package com.ixvetor.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixvetor.nba2k16android.expansiondownload;
import com.ixvetor.nba2k16android.gameactivity;
import com.ixvetor.vclibrary.util.vcbootbridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    private static final String TAG = "GameEngine";
    @RealObject private NativeActivity nativeActivity;
    private boolean engineBooted;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        nativeActivity.setContentView(new View(nativeActivity));
        reflector(ActivityReflector.class, nativeActivity).onCreate(savedInstanceState);
    }

    @Implementation
    protected void onStartNative(long handle) {
        if (engineBooted) {
            expansiondownload.GetDownloader().onStart();
        }
    }

    @Implementation
    protected void onResumeNative(long handle) {
        if (!engineBooted && nativeActivity instanceof gameactivity && vcbootbridge.isPermissionReceived()) {
            if (!vcbootbridge.isPermissionGranted()) {
                Log.w(TAG, "storage permission denied: the game data cannot be checked");
                return;
            }
            engineBooted = true;
            expansiondownload.GetDownloader().onCreate(nativeActivity);
        }
        if (engineBooted) {
            expansiondownload.GetDownloader().onResume();
        }
    }

    @Implementation
    protected void onPauseNative(long handle) {
        if (engineBooted) {
            expansiondownload.GetDownloader().onPause();
        }
    }

    @Implementation
    protected void onStopNative(long handle) {
        if (engineBooted) {
            expansiondownload.GetDownloader().onStop();
        }
    }

    @Implementation
    protected void onWindowFocusChangedNative(long handle, boolean focused) {
        Log.d(TAG, "window focus " + focused);
    }

    @Implementation
    protected void unloadNativeCode(long handle) {
        if (engineBooted) {
            expansiondownload.GetDownloader().onDestroy();
        }
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
