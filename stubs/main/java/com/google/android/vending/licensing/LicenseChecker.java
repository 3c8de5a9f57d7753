/*
 * Stand-in for Google Play's licence server, which cannot be had here: every check is refused.
 * There is no key, salt or setting that changes the answer.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {
    private final Context mContext;

    public LicenseChecker(Context context) {
        mContext = context;
    }

    /**
     * Asks the licence server whether this app may download its expansion files: always no.
     */
    public boolean checkAccess() {
        Log.w("LicenseChecker", mContext.getPackageName() + " is not licensed");
        return false;
    }
}
