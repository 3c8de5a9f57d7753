/*
 * Checks that the application's onCreate registers Localytics activity callbacks and turns its
 * logging and push off, starting from the opposite settings.
 */
package com.ixvetor.nba2k16android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    @Test
    public void onCreateTurnsLocalyticsOffAndRegistersItsCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Localytics.setLoggingEnabled(true);
        Localytics.setPushDisabled(false);
        app.onCreate();

        boolean registered = false;
        // Application has no public getter for its registered callbacks, so the private list is
        // read by reflection.
        for (Object callbacks : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            registered |= callbacks instanceof LocalyticsActivityLifecycleCallbacks;
        }
        assertTrue(registered);
        // Polls up to 250 times 20 ms, about 5 seconds, so the push setting may land after
        // onCreate returns.
        for (int i = 0; i < 250 && !Localytics.isPushDisabled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(Localytics.isPushDisabled());
        assertFalse(Localytics.isLoggingEnabled());
    }
}
