/*
 * Static helpers for the home screen. The purchase check defers to the premium flag in
 * AppPreferences, while the rated flag is read and written directly in the same "app_preferences"
 * store.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The home screen's stored flags and messages.
 */
public class PrefUtils {

    private static final String RATED = "rated";

    /** Whether "remove ads" was bought: the premium flag. */
    public static boolean isPurchased(Context context) {
        return AppPreferences.getInstance(context).isPremium();
    }

    public static boolean isRated(Context context) {
        // Stays false until setRated stores a value.
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean(RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean(RATED, rated).apply();
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
