/*
 * Touch listener that changes a view's translation, scale and rotation properties, so it works on
 * any view it is attached to. Dragging uses raw screen coordinates. Scale and rotation are stored
 * when a second finger lands, so two-finger changes are measured from that start. On finger down
 * it may also publish the touched layer to the blend screen's static fields. span and angle are
 * also used by StickerView.
 */
package touch;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obterex.autobackgroundchanger.BlendActivity;

/**
 * Moves a view with one finger; two fingers scale it by their spread and rotate it by their
 * turn. Touching a blend layer (its source image, then its blended overlay) makes it the one
 * the blend screen's bars act on.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position at the previous event; NaN after a finger lifts.
     */
    private float lastRawX;
    private float lastRawY;
    private float startSpan;
    private float startAngle;
    /**
     * Captured when the second finger lands; later moves scale and rotate relative to these.
     */
    private float startScale;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectBlendLayer(view);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                startAngle = angle(event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpan > 0) {
                        // Example: a start scale of 1.2 with the spread growing from 150 to 225
                        // gives 1.2 × 225 / 150 = 1.8, set on both axes.
                        float scale = startScale * span(event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Rotation is the starting rotation plus the change in finger angle, for
                    // example 30 + (50 − 20) = 60 degrees.
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else if (!Float.isNaN(lastRawX)) {
                    // Uses raw coordinates because the event's local coordinates shift as the view
                    // itself moves, scales and rotates.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind sets the reference at its next move.
                lastRawX = Float.NaN;
                break;
            default:
                break;
        }
        return true;
    }

    private static void selectBlendLayer(View view) {
        // A blend layer is recognised only by its shape. It is a group whose first child is an
        // image view holding a bitmap drawable and whose second child is an image view.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() >= 2) {
            ViewGroup layer = (ViewGroup) view;
            Drawable source = layer.getChildAt(0) instanceof ImageView ? ((ImageView) layer.getChildAt(0)).getDrawable() : null;
            if (source instanceof BitmapDrawable && layer.getChildAt(1) instanceof ImageView) {
                // Writes the layer's source bitmap and overlay view into the blend screen's static
                // fields and enables its opacity bar; each touched layer replaces the previous
                // one.
                BlendActivity.sourceBitmap = ((BitmapDrawable) source).getBitmap();
                BlendActivity.overlayImage = (ImageView) layer.getChildAt(1);
                BlendActivity.opacitySeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Distance between the first two fingers.
     */
    public static float span(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it needs at least two pointers. Example: fingers at
        // (0,0) and (30,40) give 50.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Direction from the first finger to the second, in degrees.
     */
    public static float angle(MotionEvent event) {
        // Uses atan2 of dy and dx, giving -180 to 180. A second finger straight below the first
        // gives 90, since y grows downward.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
