/*
 * Thin wrapper over one private preferences file; getters return false or 0 for keys never
 * written. Setters use apply, which queues the disk write while the new value is readable at once.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and counters.
 */
public final class AppPreferences {
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // Uses the application context so the wrapper holds no reference to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The preferences themselves are shared by the system, so each call may wrap them anew.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public boolean shouldRefreshRemoteConfig() {
        return preferences.getBoolean("refresh_remote_config", false);
    }

    public void setRefreshRemoteConfig(boolean refresh) {
        preferences.edit().putBoolean("refresh_remote_config", refresh).apply();
    }

    /**
     * Set only by a purchase of the ad-free version.
     */
    public boolean isAdFree() {
        return preferences.getBoolean("ad_free", false);
    }

    public int getAppOpenCount() {
        return preferences.getInt("app_open_count", 0);
    }

    public void setAppOpenCount(int count) {
        preferences.edit().putInt("app_open_count", count).apply();
    }
}
