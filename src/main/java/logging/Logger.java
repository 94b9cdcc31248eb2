/*
 * Sends every message to Android's debug log under one fixed tag, so all app output can be
 * filtered together.
 */
package logging;

import android.util.Log;

/**
 * The app's debug log, one tag for every caller.
 */
public final class Logger {
    private static final String TAG = "AutoBgChanger";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
