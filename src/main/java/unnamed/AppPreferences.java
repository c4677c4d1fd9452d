/*
 * Holds two purchase flags, premium and watermark removal, in the private "app_preferences" shared
 * preferences store of the application context. Each getInstance call builds a new wrapper, so
 * instances keep no state of their own and all read the same store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored purchase state: premium ("remove ads" bought) and the watermark removal.
 */
public class AppPreferences {

    private static final String PREMIUM = "premium";
    private static final String WATERMARK_REMOVED = "watermark_removed";

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public boolean isPremium() {
        return prefs.getBoolean(PREMIUM, false);
    }

    public void setPremium(boolean premium) {
        // apply() writes to disk in the background but updates the in-memory store at once, so an
        // isPremium call right after this sees the new value.
        prefs.edit().putBoolean(PREMIUM, premium).apply();
    }

    public boolean isWatermarkRemoved() {
        return prefs.getBoolean(WATERMARK_REMOVED, false);
    }

    public void setWatermarkRemoved(boolean removed) {
        prefs.edit().putBoolean(WATERMARK_REMOVED, removed).apply();
    }
}
