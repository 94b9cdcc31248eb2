/*
 * Process-wide static slot for one bitmap; it stays referenced until something assigns another
 * value or null.
 */
package com.obterex.autobackgroundchanger;

import android.app.Application;
import android.graphics.Bitmap;

public class MyApplication extends Application {
    /**
     * The picture being saved, handed from an editing screen to its save task.
     */
    public static Bitmap sharedBitmap;
}
