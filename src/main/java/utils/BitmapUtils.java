/*
 * Resizes and edge-fades bitmaps and never changes the bitmap passed in. scaleBitmap fits an image
 * inside a screen box. applyBlend returns a new ARGB_8888 bitmap whose border alpha ramps up from
 * zero.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Fits the bitmap within the screen, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
        // The smaller ratio wins so that both sides fit: 1000x500 into 320x470 gives min(0.32,
        // 0.94) = 0.32, which makes 320x160.
        float scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight());
        // Clamped to 1 because a very thin image could otherwise round to a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a copy whose edges fade out over amount pixels: a pixel d pixels from the nearest
     * edge keeps d / amount of its alpha. amount must be at least 1.
     */
    public static Bitmap applyBlend(Bitmap bitmap, int amount) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int distance = Math.min(Math.min(x, width - 1 - x), Math.min(y, height - 1 - y));
                if (distance < amount) {
                    int pixel = pixels[y * width + x];
                    // Integer division rounds down: with amount 2, distance 1 gives 255 * 1 / 2 =
                    // 127.
                    int alpha = Color.alpha(pixel) * distance / amount;
                    pixels[y * width + x] = (alpha << 24) | (pixel & 0x00FFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
