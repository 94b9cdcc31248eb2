/*
 * Log-only event hooks. The method choice is written as automatic for 1 and manual for any other
 * value, and the end of an auto erase as a fixed line.
 */
package util;

import android.content.Context;

import logging.Logger;

/**
 * Events of the eraser, written to the app's log.
 */
public final class EraseEvents {
    private EraseEvents() {
    }

    public static void onMethodSelected(int method, Context context) {
        Logger.log("Erase method selected: " + (method == 1 ? "automatic" : "manual"));
    }

    public static void onAutoEraseFinished(Context context) {
        Logger.log("Automatic erase finished");
    }
}
