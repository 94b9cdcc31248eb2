/*
 * Holds one bitmap and a matrix that maps bitmap pixels to view coordinates; all drawing and hit
 * testing go through that matrix. On finger down it checks the delete control first, then whether
 * the touch lands on the transformed bitmap. Only then does it claim the gesture and report edit
 * and top to its listener. Later moves translate the matrix for one finger, or scale and rotate it
 * about the two fingers' midpoint, each step relative to the previous event.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import static touch.MultiTouchListener.angle;
import static touch.MultiTouchListener.span;

/**
 * Draws a bitmap that the user moves with one finger and scales and rotates with two. While in
 * edit it shows a frame and a delete control at its top-left corner.
 */
public class StickerView extends View {
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. The delete control is hit when a touch falls within this distance of the
     * transformed top-left corner.
     */
    private final float deleteRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    /**
     * Previous single-finger position. It is set to NaN when a finger lifts, so the next move only
     * records a new start.
     */
    private float lastX;
    private float lastY;
    /**
     * Spread and angle of the two fingers at the previous event, so each move applies only the
     * change since then.
     */
    private float lastSpan;
    private float lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap starts untransformed, at the view's top-left at its own pixel size.
        matrix.reset();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private float[] corners() {
        // Corners in the order top-left, top-right, bottom-right, bottom-left, mapped into view
        // coordinates. Indices 0 and 1 hold the transformed top-left.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next; % 8 wraps the last line back to the first corner.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
        }
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back through the inverse matrix into bitmap pixels and tests it against
        // the bitmap's bounds, so the test also works after rotation and scaling.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * Touches that miss the sticker fall through to the views below it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap, every touch is passed on.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete test runs before the bitmap test, so the circle works even where it
                // overhangs the image's edge.
                if (inEdit && Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= deleteRadius) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!onBitmap(event.getX(), event.getY())) {
                    return false;
                }
                // Edit and top are both reported before bringToFront reorders this view among its
                // siblings.
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                bringToFront();
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // A zero spread is skipped to avoid dividing by zero. Example: a spread of 200
                    // and then 300 scales by 1.5 about the midpoint.
                    if (lastSpan > 0) {
                        float factor = span(event) / lastSpan;
                        matrix.postScale(factor, factor, midX, midY);
                    }
                    // Rotates by the change in angle in degrees; an angle of 10 and then 25 turns
                    // the sticker 15 degrees.
                    matrix.postRotate(angle(event) - lastAngle, midX, midY);
                    lastSpan = span(event);
                    lastAngle = angle(event);
                } else if (!Float.isNaN(lastX)) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                return true;
            default:
                // Up, cancel and other actions are still consumed.
                return true;
        }
    }
}
