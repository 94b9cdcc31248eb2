/*
 * Static width and height in pixels, which stay 0 until init runs. init reads the current display
 * metrics, so calling it again refreshes both.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once by init.
 */
public final class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;

    private ScreenUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
