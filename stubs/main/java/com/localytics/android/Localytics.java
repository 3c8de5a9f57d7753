/*
 * Stand-in for the Localytics analytics SDK, which no registry serves: only the members the app
 * calls. It keeps its settings and sends nothing anywhere; it logs only while logging is on.
 */
package com.localytics.android;

import android.util.Log;

public final class Localytics {
    private static volatile boolean sLoggingEnabled = true;
    private static volatile boolean sPushDisabled = false;

    private Localytics() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        sLoggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return sLoggingEnabled;
    }

    public static boolean isPushDisabled() {
        return sPushDisabled;
    }

    public static void setPushDisabled(boolean disabled) {
        sPushDisabled = disabled;
        log("push " + (disabled ? "disabled" : "enabled"));
    }

    static void log(String message) {
        if (sLoggingEnabled) {
            Log.d("Localytics", message);
        }
    }
}
