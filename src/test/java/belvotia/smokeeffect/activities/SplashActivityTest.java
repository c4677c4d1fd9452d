/*
 * Drives SplashActivity under Robolectric through its three exits. With storage permissions
 * already granted it opens HomeActivity once its delay passes. A refused request shows a toast and
 * finishes. A back press before the delay stops the pending start. Every test builds the activity
 * through start, and time moves only when a test idles the main looper, so delayed posts run
 * exactly when the test asks.
 */
package belvotia.smokeeffect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import belvotia.smokeeffect.TestViews;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Both storage permissions: start grants them, and the refusal test passes them back as the
     * requested set.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The grant must come before buildActivity(...).setup(), because setup runs creation and any
     * permission check the activity makes there.
     */
    private SplashActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void grantedOpensHomeAfterOneAndAHalfSeconds() {
        SplashActivity splash = start(true);
        // 1400 ms is just short of the delay, so nothing may have started yet; the next 100 ms
        // reaches 1500 ms, and the home screen must start then.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedSaysSoAndCloses() {
        SplashActivity splash = start(false);
        // Without the grant the activity requests permissions with code 201, and the test answers
        // with that same code.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Clears anything started so far, so the final null check sees only starts that happen
        // after the refusal.
        shadowOf(splash).clearNextStartedActivities();
        // One grant and one denial: a single denied permission is enough for the request to count
        // as refused.
        splash.onRequestPermissionsResult(201, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", TestViews.latestToast());
        assertTrue(splash.isFinishing());
        // Idling well past the 1.5 s delay shows that the refusal also stops the home start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        SplashActivity splash = start(true);
        // Back is pressed right after setup, before any delay has run.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
