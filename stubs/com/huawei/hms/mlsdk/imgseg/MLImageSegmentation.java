/* Stand-in for the ML segmentation kit (not served here): the foreground is the frame's bitmap with the pixels near the corner colour made transparent. */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    public Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }
}
