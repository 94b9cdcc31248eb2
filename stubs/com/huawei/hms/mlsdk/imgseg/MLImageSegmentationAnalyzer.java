/* Stand-in for the ML segmentation kit (not served here): the foreground is the frame's bitmap with the pixels near the corner colour made transparent. */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {
    /** Largest per-channel distance from the corner colour that still counts as background. */
    private static final int TOLERANCE = 40;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Bitmap source = frame.readBitmap();
        if (source == null) {
            return new Task<>(null, new IllegalArgumentException("Frame has no bitmap"));
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The top-left pixel alone sets the background colour, and alpha is never compared,
        // whereas the kit segments with a trained model.
        int corner = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            if (Math.abs(Color.red(pixels[i]) - Color.red(corner)) <= TOLERANCE
                    && Math.abs(Color.green(pixels[i]) - Color.green(corner)) <= TOLERANCE
                    && Math.abs(Color.blue(pixels[i]) - Color.blue(corner)) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return new Task<>(new MLImageSegmentation(foreground), null);
    }
}
