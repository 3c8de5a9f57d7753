/*
 * Initialises analytics libraries once per process, before any activity starts. Adjust is
 * configured for the production environment with logging set to ASSERT, and Localytics activity
 * lifecycle callbacks are registered. A separate thread then turns off Localytics logging and
 * push, so those calls stay off the main thread and may finish after the first activity is
 * created.
 */
package com.ixvetor.nba2k16android;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

public class globalapplication extends Application {

	public globalapplication() {
	}
    // Override to perform initialization when the application is created.
    @Override
    public void onCreate()
    {
        super.onCreate();
        //adjust initialize
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.ASSERT); // disable logs
        Adjust.onCreate(config);

        registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(this));
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                Localytics.setLoggingEnabled(false);
                if (!Localytics.isPushDisabled())
                    Localytics.setPushDisabled(true);
            }
        };
        thread.start();
    }
}
