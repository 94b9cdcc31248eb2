/*
 * Keeps its own matrix as the single record of zoom and offset and pushes it to the view with
 * setImageMatrix after every change. resetZoom rebuilds the fitted state whenever the drawable or
 * the view size changes. Pinches scale about the fingers' focus within limits tied to that fitted
 * zoom, and single-finger moves translate while pan is on. getCurrentZoom and getTransForm read
 * the matrix back so callers can turn view touches into image pixels.
 */
package com.obterex.autobackgroundchanger.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that starts fitted and centred, zooms by pinching and, while pan is on, moves with
 * one finger. Zoom and translation are those of the image matrix, so a view point (x, y) lies on
 * image pixel ((x - tx) / zoom, (y - ty) / zoom).
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper zoom limit as a multiple of the fitted zoom, not an absolute scale.
     */
    private static final float MAX_ZOOM_FACTOR = 8f;
    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private boolean panEnabled = true;
    /**
     * Scale that fits the drawable inside the view; pinch zoom is kept between fitZoom and fitZoom
     * times 8.
     */
    private float fitZoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float zoom = getCurrentZoom();
                // Clamps the detector's factor so the resulting zoom stays in range. Example:
                // fitZoom 0.5, zoom 3.8 and factor 1.2 give an upper bound of 0.5*8/3.8 ≈ 1.05, so
                // the factor becomes 1.05 and the zoom lands on exactly 4.
                factor = Math.max(fitZoom / zoom, Math.min(fitZoom * MAX_ZOOM_FACTOR / zoom, factor));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setPan(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    /**
     * Back to the fitted, centred image.
     */
    public void resetZoom() {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        // With no drawable or a zero size, the matrix stays identity and fitZoom keeps its
        // previous value.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Takes the smaller of the two ratios so the whole image fits. Example: a 1080x1920
            // view and a 2000x1000 image give min(0.54, 1.92) = 0.54.
            fitZoom = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            imageMatrix.postScale(fitZoom, fitZoom);
            // Centres the scaled image. In that example the offsets are (1080-1080)/2 = 0 and
            // (1920-540)/2 = 690.
            imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fitZoom) / 2,
                    (getHeight() - drawable.getIntrinsicHeight() * fitZoom) / 2);
        }
        setImageMatrix(imageMatrix);
    }

    public float getCurrentZoom() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        imageMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call setImageDrawable before this class's field
        // initialisers run, so imageMatrix may still be null here.
        if (imageMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change, which discards any zoom or pan the user made.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On the first finger down, and when one of several fingers lifts, the reference is taken
        // again so the next move doesn't jump.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && panEnabled && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            // Pans only with one finger and no pinch in progress, so a two-finger gesture never
            // also drags. Offsets build up in view pixels and have no limit.
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
