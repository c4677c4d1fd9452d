/*
 * Drives one launch through Robolectric's simulated clock and prints what it sees instead of
 * asserting. Permissions are granted first. Then the splash is set up and the main looper is
 * advanced past the splash delay. The recorded start intent is then replayed into a real activity
 * instance. Finally the view tree under its decor view is walked depth-first, appending each
 * visible non-empty text in bracket form. If the splash starts nothing, the run just reports the
 * screen it stayed on.
 */
package belvotia.smokeeffect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvotia.smokeeffect.activities.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric the way a launcher does (README: mvn -B test -Dtest=LaunchApp):
 * the splash screen with storage access granted, then the screen it opens after 1.5 s, and prints
 * that screen's name and the texts it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // Granted before the splash is built, so any permission check during its setup sees them
        // as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs tasks posted within 1500 ms of looper time. A longer delay in the splash would
        // leave next null here.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("App stayed on " + splash.getClass().getSimpleName());
            return;
        }
        // Robolectric only records startActivity, so the intent is built into a fresh activity by
        // hand, with the intent passed along so its extras reach it.
        Activity screen = Robolectric.buildActivity(loadActivity(next), next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("App reached " + screen.getClass().getSimpleName() + ", showing:" + texts);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class named in the intent but absent from the classpath is a setup error, so it
            // ends the run.
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view prunes its whole subtree, so texts inside an invisible container
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
