package belvotia.smokeeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Finds views by their text, and the dialog and toast on screen, the way a person reads the screen. */
public final class TestViews {

    private TestViews() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing the text in the latest dialog, which must be showing. */
    public static void clickInDialog(String text) {
        Dialog dialog = latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing to click '" + text + "' in");
        }
        TextView view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in the dialog");
        }
        view.performClick();
        idle();
    }

    /** Turns the device's network connection on or off. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
