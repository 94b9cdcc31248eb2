package com.obterex.autobackgroundchanger;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.obterex.autobackgroundchanger.view.BrushView;
import com.obterex.autobackgroundchanger.view.TouchImageView;

import base.BaseActivity;
import logging.Logger;
import settings.AppSettings;
import utils.AppUtils;
import util.EraseEvents;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;

public class EraseActivity extends BaseActivity {

    SeekBar widthSeekBar;
    SeekBar offsetSeekBar;
    SeekBar thresholdSeekBar;

    ImageButton fitBtn;
    ImageButton backBtn;
    ImageButton resetBtn;
    ImageButton undoBtn;
    ImageButton redoBtn;

    ImageButton saveBtn;
    /**
     * Number of move events after which a stroke counts as a deliberate drag; until then a second
     * finger switches to panning and throws the partial stroke away.
     */
    int strokeThreshold = 20;

    ImageButton restoreBtn;
    ImageButton eraseBtn;
    ImageButton targetAreaBtn;
    ImageButton lassoBtn;
    ImageButton zoomBtn;
    ImageButton bgBtn;
    ImageButton softEdgeBtn;

    ImageButton whiteBtn;
    ImageButton grayBtn;
    ImageButton blackBtn;
    /**
     * Move events seen in the current stroke, counted up to strokeThreshold and reset to zero on
     * touch-down and release; a brush or lasso lift with zero moves records nothing.
     */
    int touchCount;
    ImageButton transBtn;
    ImageButton transGrayBtn;

    TouchImageView imageView;
    BrushView brushView;
    public ProgressBar progressBar;

    LinearLayout bottomBar;
    LinearLayout bottomBar1;
    LinearLayout bgButtons;
    LinearLayout mainLayout;
    LinearLayout widthContainer;
    LinearLayout thresholdContainer;

    Point screenSize;
    LinearLayout topBar;
    int screenWidth;
    int screenHeight;
    /**
     * 66 dp in pixels, subtracted from touch Y by the two fill tools; brush and lasso strokes
     * subtract offsetY instead.
     */
    public float topOffset;
    float density;
    int strokeStartX;
    int strokeStartY;
    /**
     * Full-resolution decode of the intent image; prepareSaveBitmap composes against it when
     * imageScaled is set.
     */
    Bitmap original;
    /**
     * Scaled copy of original, or the very same object when no scaling was needed; restore
     * strokes, the restore overlay and removeLastFill all read pixels from it.
     */
    Bitmap backup;
    /**
     * Starting point of every redrawAll; it holds the segmentation result after an auto pass and
     * absorbs the oldest history entry once maxUndo is reached.
     */
    Bitmap foreground;
    /**
     * Bitmap displayed by imageView and changed by every tool; canvas draws into it, and it is
     * replaced when segmentation finishes.
     */
    Bitmap maskBitmap;
    /**
     * strokeWidths, strokeTypes, strokePaths and pointLists are parallel: index i of each
     * describes one operation, so every add and remove touches all four at the same index, and the
     * four redo lists mirror them.
     */
    Vector strokeWidths;
    Vector redoWidths;
    public Path path;

    private final ArrayList pointLists;
    private final ArrayList strokePaths;
    private final ArrayList redoPoints;
    private final ArrayList redoPaths;

    /**
     * Pixels cleared by the fill in progress; pushStroke stores this Vector in pointLists and
     * starts a fresh one, so an entry is never shared between operations.
     */
    Vector pointsList;
    Vector redoTypes;
    Vector strokeTypes;
    Canvas canvas;
    /**
     * Mode values held in toolMode and, for brush and lasso, stored as history types; fills are
     * stored as type 6 and the threshold tool uses mode 3, both as literals.
     */
    private final int lassoMode = 7;
    private final int eraseMode = 1;
    private final int restoreMode = 2;
    private final int autoMode = 4;
    int toolMode = eraseMode;
    /**
     * Set to 1 while a stroke is being drawn, 5 while touches are forwarded to the zoom view and 0
     * after release; undo, redo, save and fit act only at 0.
     */
    int touchState = 0;
    private MLImageSegmentationAnalyzer segmentationAnalyzer;
    float brushSize = 70.0f;
    /**
     * History cap: once 10 entries exist, pushStroke bakes the oldest into foreground before
     * adding a new one, so only the last 10 operations can be undone.
     */
    int maxUndo = 10;
    /**
     * True after a fill seeded on a non-transparent pixel; the threshold slider re-runs the fill
     * only while it is set, and undo, redo and reset clear it.
     */
    boolean selectionActive;
    /**
     * Set when the threshold slider asks to repeat the last auto fill with a new tolerance,
     * telling runDelayedFill to revert that fill first.
     */
    boolean pendingUndo;
    /**
     * Becomes true on the strokeThreshold-th move event; from then on a second pointer no longer
     * turns the gesture into panning.
     */
    boolean strokeReady;
    /**
     * Whether any move point of the current stroke fell inside the bitmap; strokes that never did
     * are dropped on release.
     */
    boolean strokeInside;
    /**
     * Largest per-channel RGB difference colorsMatch accepts, taken from the threshold slider (0
     * to 50).
     */
    int tolerance = 50;
    /**
     * Bitmap pixel of the last fill seed, kept so the threshold slider can repeat the fill from
     * the same point.
     */
    int touchX;
    int touchY;
    /**
     * Brush size divided by the zoom at stroke start, so the stroke's width on screen matches the
     * cursor at any zoom.
     */
    int brushWidthPx;
    /**
     * Vertical distance subtracted from touch Y for brush and lasso strokes and used as the cursor
     * offset; driven by the offset slider (0 to 350).
     */
    int offsetY = 250;
    float touchXf = 0.0f;
    float touchYf = 0.0f;
    /**
     * When true, all touches go to the zoom view for panning and zooming instead of drawing.
     */
    public boolean panEnabled = false;

    public boolean softEdgeOn = false;

    RelativeLayout imageContainer;

    /**
     * Result written by SaveImageTask; replaced on each save by prepareSaveBitmap.
     */
    public static Bitmap savedBitmap;
   /**
    * Set by scaleImageToFit only when it makes a smaller copy; it selects how prepareSaveBitmap
    * builds the output.
    */
   boolean imageScaled;

    private void onResetClick(View view) {
        showResetWarning();
    }

    private void onUndoClick(View view) {
        undo();
    }

    private void onRedoClick(View view) {
        redo();
    }

    private void onSaveClick(View view) {
        saveImage();
    }

    private void onLassoClick(View view) {
        highlightToolButton(lassoBtn);
        enterLassoMode();

    }

    private void onEraseClick(View view) {
        highlightToolButton(eraseBtn);
        enterEraseMode();

    }

    private void onRestoreClick(View view) {
        highlightToolButton(restoreBtn);
        enterRestoreMode();
    }

    private void onAutoClick(View view) {
        highlightToolButton(targetAreaBtn);
        enterTargetAreaMode();
    }

    private void onSoftEdgeClick(View view) {
        // Only the flag and icon change here, but redrawAll reads softEdgeOn for every replayed
        // stroke, so toggling also changes the edges of earlier strokes at the next redraw.
        if (softEdgeOn) {
            softEdgeOn = false;
            softEdgeBtn.setImageResource(R.drawable.softage_select_icon);
            softEdgeBtn.setColorFilter(ContextCompat.getColor(
                    this, R.color.black_light), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            softEdgeOn = true;
            softEdgeBtn.setImageResource(R.drawable.softage_icon);
            softEdgeBtn.setColorFilter(ContextCompat.getColor(
                    this, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    private void onZoomClick(View view) {
        highlightToolButton(zoomBtn);
        enterZoomMode();
    }


    /**
     * Produces savedBitmap from the current mask; when the mask is a scaled copy, the erased
     * regions are stretched back to the original's size so the saved image keeps full resolution.
     */
    private void prepareSaveBitmap() {
        if (imageScaled) {
            Bitmap erasedAreas = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
            Canvas c = new Canvas(erasedAreas);
            Paint p = new Paint();

            // Blur radius 10 with soft edges, otherwise 1, matching the radius the strokes were
            // drawn with.
            if (softEdgeOn)
                p.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            else p.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
            // erasedAreas becomes opaque white, then DST_OUT with the scaled-up mask removes it
            // wherever the mask is opaque. What remains marks the erased areas at the original
            // resolution.
            p.setColor(Color.argb(255, 255, 255, 255));
            // The mask is stretched from its own size to the original's, e.g. 1080 x 810 onto 4000
            // x 3000, so each mask pixel covers about 3.7 original pixels per axis.
            Rect src1 = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            Rect dst1 = new Rect(0, 0, original.getWidth(), original.getHeight());
            c.drawRect(dst1, p);
            p.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT));
            c.drawBitmap(maskBitmap, src1, dst1, p);


            EraseActivity.savedBitmap = null;
            // The original is drawn in full, then DST_OUT with erasedAreas removes its pixels
            // wherever erasedAreas is opaque, leaving the kept regions at source quality.
            EraseActivity.savedBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
            Canvas canvas1 = new Canvas(EraseActivity.savedBitmap);
            canvas1.drawBitmap(original, 0, 0, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas1.drawBitmap(erasedAreas, 0, 0, paint);


            // erasedAreas is only needed for this composition, so it is recycled at once.
            if (!erasedAreas.isRecycled()) erasedAreas.recycle();
        } else {

            EraseActivity.savedBitmap = null;
            // Without scaling the mask already has the original's size, so a mutable copy of it is
            // the output.
            EraseActivity.savedBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        }

    }

    private void resetStrokeState() {
        // A new path and point list start the next operation; history entries keep references to
        // the old objects, so they must not be reused.
        path = new Path();
        pointsList = new Vector();
    }


    /**
     * Sends the bitmap to the segmentation analyzer; on success the result replaces foreground and
     * the displayed mask, on failure the loaded image stays as it was.
     */
    private void runAutoSegmentation(Bitmap bitmap) {

        Logger.log("MLKIT analyse -> start analyse: ");
        MLFrame frame = MLFrame.fromBitmap(bitmap);

        segmentationAnalyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                onSegmentationResult((MLImageSegmentation) result);
            }


            public void onSegmentationResult(MLImageSegmentation mlImageSegmentation) {

                // A mutable ARGB_8888 copy, so later history baking in replayFirstStroke can draw
                // into it.
                foreground = mlImageSegmentation.foreground.copy(Bitmap.Config.ARGB_8888, true);

                // A new mask sized to the result replaces the old one, and canvas is rebuilt so
                // every later drawing targets the new mask.
                maskBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(maskBitmap);
                canvas.drawBitmap(foreground, 0, 0, null);
                imageView.setImageBitmap(maskBitmap);
                imageView.invalidate();
                hideLoading();
                EraseEvents.onAutoEraseFinished(EraseActivity.this);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The loading indicator is hidden and the error text shown; history and bitmaps
                // are left untouched.
                hideLoading();
                Toast.makeText(EraseActivity.this, new StringBuilder().append("analyse -> asyncAnalyseFrame: ").append(e.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Every tool button is tinted neutral first and the selected one last, so exactly one carries
     * the accent colour.
     */
    private void highlightToolButton(ImageButton selected) {

        lassoBtn.setColorFilter(ContextCompat.getColor(this,
                R.color.black_light), android.graphics.PorterDuff.Mode.SRC_IN);

        eraseBtn.setColorFilter(ContextCompat.getColor(this,
                R.color.black_light), android.graphics.PorterDuff.Mode.SRC_IN);

        restoreBtn.setColorFilter(ContextCompat.getColor(this,
                R.color.black_light), android.graphics.PorterDuff.Mode.SRC_IN);

        targetAreaBtn.setColorFilter(ContextCompat.getColor(this,
                R.color.black_light), android.graphics.PorterDuff.Mode.SRC_IN);

        zoomBtn.setColorFilter(ContextCompat.getColor(this,
                R.color.black_light), android.graphics.PorterDuff.Mode.SRC_IN);

        selected.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds the analyzer with exact mode on and the given type and scene values, keeps it in
     * segmentationAnalyzer for runAutoSegmentation and returns it.
     */
    private MLImageSegmentationAnalyzer createSegmentationAnalyzer() {

        MLImageSegmentationSetting setting;

        setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();


        segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        return segmentationAnalyzer;
    }

    /**
     * Runs after showProgress's delay; repeats or performs the flood fill at the stored seed,
     * records it in history when the seed was not transparent, then schedules onFillFinished.
     */
    private void runDelayedFill() {
        // Reverting the previous auto fill first makes a slider change replace that fill rather
        // than stack a second one on top.
        if (pendingUndo) removeLastFill();
        // Only the upper bounds are checked here; onFillTouch already required the seed to be
        // non-negative before storing it.
        if (touchY < maskBitmap.getHeight() && touchX < maskBitmap.getWidth())
            floodFill(maskBitmap, new Point(touchX, touchY),
                    maskBitmap.getPixel(touchX, touchY), 0x00000000);
        // floodFill clears selectionActive when the seed pixel is transparent, so nothing is
        // recorded for an empty fill.
        if (selectionActive) {
            pushStroke();
            clearRedo();
            undoBtn.setEnabled(true);
            redoBtn.setEnabled(false);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // A further 100 ms delay before the window accepts touches again.
        handler.postDelayed(this::onFillFinished, 100);

    }

    /**
     * Undoes what showProgress set up: hides the spinner, re-enables the threshold slider and lets
     * the window receive touches again.
     */
    private void onFillFinished() {
        progressBar.setVisibility(LinearLayout.INVISIBLE);
        if (toolMode == autoMode)
            thresholdContainer.setVisibility(View.VISIBLE);
        thresholdSeekBar.setEnabled(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }


    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }


    /**
     * Mode 8 only changes the icons; toolMode stays as it was, so touches keep using the previous
     * tool.
     */
    private void onBgClick(View view) {
        bgButtons.setVisibility(LinearLayout.VISIBLE);
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        widthContainer.setVisibility(LinearLayout.INVISIBLE);
        updateToolIcons(8);
    }

    private void onDefaultPatternClick(View view) {
        // Changes only the container's backdrop; no bitmap is modified.
        imageContainer.setBackgroundResource(R.drawable.pattern);
    }

    private void onPattern1Click(View view) {
        imageContainer.setBackgroundResource(R.drawable.pattern1);
    }

    private void onGrayPatternClick(View view) {
        imageContainer.setBackgroundResource(R.drawable.gray_pattern);
    }

    private void onBlackPatternClick(View view) {
        imageContainer.setBackgroundResource(R.drawable.black_pattern);
    }

    private void onWhitePatternClick(View view) {
        imageContainer.setBackgroundResource(R.drawable.white_pattern);
    }

    private void onBackClick(View view) {
        onBackPressed();

    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }


    /**
     * Returns to the loaded scaled image: history is cleared, backup is drawn over the mask and
     * foreground becomes a fresh copy of backup, so later redraws also start from the unedited
     * image, discarding any segmentation result.
     */
    private void resetToBackup(DialogInterface dialog, int which) {
        clearHistory();
        canvas.drawBitmap(backup, 0, 0, null);
        if (foreground != null) {
            foreground.recycle();
            foreground = null;
        }
        foreground = backup.copy(backup.getConfig(), true);
        imageView.invalidate();
        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);
        selectionActive = false;
    }

    private void onFitClick(View view) {
        fitImage();
    }


    /**
     * The history lists are final, so they are created here; the other state is set up in
     * onCreate.
     */
    public EraseActivity() {

        strokeWidths = new Vector();
        strokeTypes = new Vector();
        redoTypes = new Vector();
        strokePaths = new ArrayList();
        redoWidths = new Vector();
        redoPaths = new ArrayList();
        redoPoints = new ArrayList();
        pointLists = new ArrayList();

    }

    /**
     * Shows the width slider, hides the others, stops panning and switches the cursor to path
     * drawing.
     */
    public void enterLassoMode() {
        widthContainer.setVisibility(LinearLayout.VISIBLE);
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        bgButtons.setVisibility(LinearLayout.INVISIBLE);
        // toolMode is changed before redrawAll so the green restore overlay is not redrawn while
        // leaving restore mode.
        if (toolMode == restoreMode) {
            toolMode = lassoMode;
            redrawAll(false);
        }
        imageView.setPan(false);
        this.panEnabled = false;
        toolMode = lassoMode;
        updateToolIcons(lassoMode);
        brushView.setMode(BrushView.MODE_PATH);
        brushView.invalidate();
    }

    /**
     * Converts a move point to bitmap pixels and extends the stroke path; the path itself is drawn
     * by drawCurrentStroke or, for lasso, on release.
     */
    public void onStrokeMove(Bitmap maskBitmap, float touchXf, float touchYf) {

        // Counts moves only up to strokeThreshold, so strokeReady flips exactly once per stroke.
        if (touchCount < strokeThreshold && ++touchCount == strokeThreshold) {
            strokeReady = true;   // enough movement to know user is actually dragging
        }


        // Example: touch (540, 1000) with offsetY 250 gives rawY 750; with translation (40, 100)
        // and zoom 2 the bitmap point is ((540-40)/2, (750-100)/2) = (250, 325).
        float currentZoom = getImageZoom();
        float rawX = touchXf;
        float rawY = touchYf - offsetY;

        //  Remove image translation/scaling from touch coordinates.
        PointF imageTransform = getImageTransform();
        int x = (int) ((rawX - imageTransform.x) / currentZoom);
        int y = (int) ((rawY - imageTransform.y) / currentZoom);

        // Remember whether the stroke has passed over the image at all.
        if (!strokeInside) {
            // Strict bounds, so points on row or column 0 do not count as inside.
            boolean insideImage = x > 0 && x < maskBitmap.getWidth()
                    && y > 0 && y < maskBitmap.getHeight();

            if (insideImage) {
                strokeInside = true;
            }
        }
        path.lineTo(x, y);
    }


    /**
     * Begins a stroke at the converted point; the start point itself is not checked against the
     * bitmap bounds.
     */
    public void onStrokeStart(float touchX, float touchY) {
        // Convert touch location to image pixel coordinates.
        float zoom = getImageZoom();
        float rawX = touchX;
        float rawY = touchY - offsetY;
        // A new stroke discards the redo list, even if the stroke is dropped later for never
        // entering the image.
        if (redoPaths.size() > 0) {
            clearRedo();
        }
        PointF translation = getImageTransform();
        int x = (int) ((rawX - translation.x) / zoom);
        int y = (int) ((rawY - translation.y) / zoom);

        path.moveTo(x, y);
        if (toolMode == lassoMode) {
            strokeStartX = x;
            strokeStartY = y;
        }
        // Example: brush size 70 at zoom 2 gives a 35 px stroke in bitmap pixels, which appears 70
        // px wide on screen.
        brushWidthPx = (int) (brushSize / zoom);
    }

    /**
     * Switches to brush restore mode and, when coming from another mode, shows erased areas as the
     * scaled image under a green tint so the user can see what can be brought back.
     */
    public void enterRestoreMode() {
        if ((toolMode != restoreMode) && (backup != null)) {
            // The mask is copied first because drawing backup onto canvas overwrites it; the copy
            // is then laid back on top, so kept pixels cover the tinted backup.
            Bitmap bitmap = maskBitmap.copy(maskBitmap.getConfig(), false);
            try {
                canvas.drawBitmap(backup, 0, 0, null);
                // Green at alpha 90 darkens only the backup layer, since the mask copy is drawn
                // afterwards.
                canvas.drawColor(Color.argb(90, 0, 255, 20));
                canvas.drawBitmap(bitmap, 0, 0, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        widthContainer.setVisibility(LinearLayout.VISIBLE);
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        bgButtons.setVisibility(LinearLayout.INVISIBLE);

        imageView.setPan(false);
        this.panEnabled = false;

        toolMode = restoreMode;
        updateToolIcons(restoreMode);
        brushView.setMode(BrushView.MODE_DOT);
        brushView.invalidate();
    }

    /**
     * Clears every pixel in the bitmap that colorsMatch accepts against targetColor, connected or
     * not, and records each cleared pixel in pointsList; it scans column by column over all width
     * × height pixels.
     */
    public void fillMatchingPixels(Bitmap source, int targetColor, int fillColor) {
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                int pixel = source.getPixel(x, y);
                if (colorsMatch(pixel, targetColor)) {
                    source.setPixel(x, y, fillColor);
                    pointsList.add(new Point(x, y));
                }
            }
        }
        imageView.invalidate();
    }


    /**
     * Moves the newest redo entry back onto the end of the history lists, all four at the same
     * index, then rebuilds the mask; does nothing mid-gesture or when the redo list is empty.
     */
    public void redo() {
        if (touchState == 0) {
            selectionActive = false;
            int redoCount = redoPaths.size();
            if (redoCount == 0) {
                return;
            }
            // With one entry left, this redo empties the list, so the button is disabled ahead of
            // time.
            if (redoCount == 1) {
                redoBtn.setEnabled(false);
            }
            pointLists.add(redoPoints.remove(redoCount - 1));
            strokePaths.add(redoPaths.remove(redoCount - 1));
            strokeTypes.add(redoTypes.remove(redoCount - 1));
            strokeWidths.add(redoWidths.remove(redoCount - 1));
            if (!undoBtn.isEnabled()) {
                undoBtn.setEnabled(true);
            }
            redrawAll(false);
        }
    }

    /**
     * The button roles are reversed from the usual: the positive button is labelled No and only
     * cancels, the negative button is labelled Yes and performs the reset.
     */
    public void showResetWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        builder.setPositiveButton("No", (dialog, which) -> cancelDialog(dialog, which));
        builder.setNegativeButton("Yes", (dialog, which) -> resetToBackup(dialog, which));
        builder.show();
    }

    /**
     * Empties all eight history lists and disables both buttons; the mask and foreground are not
     * touched.
     */
    public void clearHistory() {
        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);
        pointLists.clear();
        redoPoints.clear();
        strokePaths.clear();
        strokeWidths.clear();
        strokeTypes.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
    }

    /**
     * Scanline flood fill: it clears the connected region whose pixels match the seed colour
     * within tolerance and records each cleared pixel in pointsList. Matching is always against
     * targetColor, not against the neighbouring pixel.
     */
    public void floodFill(Bitmap maskBitmap, Point startPoint, int targetColor,
                          int replacementColor) {
        // A transparent seed can never match in colorsMatch, so the fill is skipped and
        // selectionActive cleared to mark that nothing was filled.
        if (targetColor == Color.TRANSPARENT) {
            selectionActive = false;
            return;
        }
        LinkedList pixelsToProcess = new LinkedList();
        pixelsToProcess.add(startPoint);

        while (pixelsToProcess.size() > 0) {
            // A point may be queued more than once; once its pixel has been cleared to 0 it no
            // longer matches, so repeated points are skipped, which also ends the loop.
            Point startNode = (Point) pixelsToProcess.poll();
            int currentPixel = maskBitmap.getPixel(startNode.x, startNode.y);
            if (colorsMatch(currentPixel, targetColor)) {
                // eastNode starts one pixel right of the taken point and sweeps right, while
                // startNode sweeps left. Together they cover the run on this row.
                Point eastNode = new Point(startNode.x + 1, startNode.y);
                // Example: matching pixels at x = 3 to 7 and a seed at 5: this sweep clears 5, 4
                // and 3 and stops at 2, then eastNode clears 6 and 7 and stops at 8.
                while (startNode.x >= 0 && colorsMatch(maskBitmap.getPixel(startNode.x, startNode.y), targetColor)) {
                    maskBitmap.setPixel(startNode.x, startNode.y, replacementColor);
                    pointsList.add(new Point(startNode.x, startNode.y));

                    // Each cleared pixel queues its upper and lower neighbours when they match,
                    // which carries the fill on to the adjacent rows.
                    if (startNode.y > 0) {
                        if (colorsMatch(maskBitmap.getPixel(startNode.x, startNode.y - 1), targetColor)) {
                            pixelsToProcess.add(new Point(startNode.x, startNode.y - 1));
                        }
                    }
                    if (startNode.y < maskBitmap.getHeight() - 1) {
                        if (colorsMatch(maskBitmap.getPixel(startNode.x, startNode.y + 1), targetColor)) {
                            pixelsToProcess.add(new Point(startNode.x, startNode.y + 1));
                        }
                    }

                    startNode.x--;
                }

                // The eastward sweep uses the same rules as the westward one, bounded by the
                // bitmap width.
                while (eastNode.x < maskBitmap.getWidth() && colorsMatch(maskBitmap.getPixel(eastNode.x, eastNode.y), targetColor)) {
                    maskBitmap.setPixel(eastNode.x, eastNode.y, replacementColor);
                    pointsList.add(new Point(eastNode.x, eastNode.y));
                    if (eastNode.y > 0) {
                        if (colorsMatch(maskBitmap.getPixel(eastNode.x, eastNode.y - 1), targetColor)) {
                            pixelsToProcess.add(new Point(eastNode.x, eastNode.y - 1));
                        }
                    }

                    if (eastNode.y < maskBitmap.getHeight() - 1) {
                        if (colorsMatch(maskBitmap.getPixel(eastNode.x, eastNode.y + 1), targetColor)) {
                            pixelsToProcess.add(new Point(eastNode.x, eastNode.y + 1));
                        }
                    }

                    eastNode.x++;
                }
            }
        }
    }


    /**
     * Drops all redo entries and disables redo; called whenever a new operation makes the old redo
     * chain invalid.
     */
    public void clearRedo() {
        redoBtn.setEnabled(false);
        redoPoints.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
    }

    /**
     * Rebuilds the mask from foreground by replaying every history entry in order; with forSave
     * true it skips the restore overlay and the view refresh.
     */
    public void redrawAll(boolean forSave) {
        // Clearing before drawing foreground keeps earlier strokes and overlays from surviving the
        // rebuild.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(foreground, 0, 0, null);

        for (int i = 0; i < strokePaths.size(); i++) {
            int width = (int) strokeWidths.get(i);
            int type = (int) strokeTypes.get(i);
            Paint paint = new Paint();
            // Blur follows the current softEdgeOn, not the value when the stroke was made.
            if (softEdgeOn)
                paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            else paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

            // Drawing transparent with SRC replaces pixels along the path instead of blending,
            // which erases them.
            if (type == eraseMode) {

                paint.setColor(Color.TRANSPARENT);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setStrokeWidth(width);
                canvas.drawPath((Path) strokePaths.get(i), paint);

            } else if (type == restoreMode) {
                paint.setStrokeWidth(width);

                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(backup, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
                paint.setColor(Color.WHITE);
                paint.setShader(shader);


                canvas.drawPath((Path) strokePaths.get(i), paint);
            } else if (type == lassoMode) {

                Bitmap tempBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
                Canvas tempCanvas = new Canvas(tempBitmap);
                tempCanvas.drawBitmap(maskBitmap, 0, 0, null);
                Canvas maskCanvas = new Canvas(maskBitmap);
                maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint = new Paint();
                maskCanvas.drawPath((Path) strokePaths.get(i), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskCanvas.drawBitmap(tempBitmap, 0, 0, paint);


            } else if (type == 6) {
                Vector pointsList = (Vector) pointLists.get(i);
                for (int j = 0; j < pointsList.size(); j++) {
                    Point point = (Point) pointsList.get(j);
                    maskBitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                }
            }
        }

        // In restore mode the mask is shown over backup with a green tint at alpha 150, the same
        // layering enterRestoreMode uses.
        if (!forSave) {
            if (toolMode == restoreMode) {
                Bitmap maskCopy = maskBitmap.copy(maskBitmap.getConfig(), false);
                canvas.drawBitmap(backup, 0, 0, null);
                canvas.drawColor(Color.argb(150, 0, 255, 20));
                canvas.drawBitmap(maskCopy, 0, 0, null);
            }
            imageView.invalidate();
        }
    }

    /**
     * Returns a copy fitted to the screen, wider images by screen width and others by screen
     * height, or original itself when fitting would enlarge it.
     */
    public Bitmap scaleImageToFit() {
        Bitmap source = original;
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        float targetWidth;
        float targetHeight;
        // Example: 4000 x 3000 on a 1080 x 2340 screen gives 1080 x 810; a 3000 x 4000 image gives
        // 2340 tall and 1755 wide.
        if (sourceWidth > sourceHeight) {
            targetWidth = screenWidth;
            targetHeight = (targetWidth * sourceHeight) / sourceWidth;
        } else {

            targetHeight = screenHeight;
            targetWidth = (targetHeight * sourceWidth) / sourceHeight;
        }

        // Example: an 800 x 600 image on a 1080-wide screen would grow to 1080, so original is
        // returned and imageScaled stays false.
        if (targetWidth > sourceWidth || targetHeight > sourceHeight)
            return original;

        Bitmap scaledBitmap = Bitmap.createBitmap((int) targetWidth,
                (int) targetHeight, Bitmap.Config.ARGB_8888);
        Canvas scaleCanvas = new Canvas(scaledBitmap);
        float scaleFactor = targetWidth / sourceWidth;
        Matrix matrix = new Matrix();
        float offsetX = 0;
        // targetHeight equals sourceHeight × scaleFactor in both branches, so this offset is zero
        // up to float rounding.
        float offsetY = (targetHeight - sourceHeight * scaleFactor) / 2;
        matrix.postTranslate(offsetX, offsetY);
        matrix.preScale(scaleFactor, scaleFactor);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        scaleCanvas.drawBitmap(source, matrix, paint);
        imageScaled = true;
        return scaledBitmap;

    }

    /**
     * Draws history entry 0 permanently into foreground with the same rules as redrawAll, so it
     * can be removed from history without changing the result.
     */
    public void replayFirstStroke() {
        Canvas temp = new Canvas(foreground);
        int width = (int) strokeWidths.get(0);
        int type = (int) strokeTypes.get(0);
        Paint paint = new Paint();

        if (softEdgeOn)
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        else paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        if (type == eraseMode) {

            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setStrokeWidth(width);
            temp.drawPath((Path) strokePaths.get(0), paint);

        } else if (type == restoreMode) {
            paint.setStrokeWidth(width);

            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            BitmapShader shader = new BitmapShader(backup, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setColor(Color.WHITE);
            paint.setShader(shader);


            temp.drawPath((Path) strokePaths.get(0), paint);

        } else if (type == lassoMode) {

            Bitmap tempBitmap = foreground.copy(foreground.getConfig(), true);
            Canvas tempCanvas = new Canvas(tempBitmap);
            tempCanvas.drawBitmap(foreground, 0, 0, null);
            temp = new Canvas(foreground);
            temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint = new Paint();
            paint.setAntiAlias(true);
            temp.drawPath((Path) strokePaths.get(0), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            temp.drawBitmap(tempBitmap, 0, 0, paint);

        } else if (type == 6) {
            Vector pointsList = (Vector) pointLists.get(0);
            for (int j = 0; j < pointsList.size(); j++) {
                Point point = (Point) pointsList.get(j);
                foreground.setPixel(point.x, point.y, Color.TRANSPARENT);
            }
        }
    }


    public void openBackgroundActivity() {
        startActivity(new Intent(EraseActivity.this, BackgroundActivity.class));

    }

    /**
     * Appends the current path and point list as a new history entry of the current tool's type,
     * then starts fresh objects for the next operation.
     */
    public void pushStroke() {
        // At the cap the oldest entry is baked into foreground and removed from all four lists,
        // keeping the indexes aligned.
        if (strokePaths.size() >= maxUndo) {
            replayFirstStroke();
            pointLists.remove(0);
            strokePaths.remove(0);
            strokeTypes.remove(0);
            strokeWidths.remove(0);
        }
        // The first entry after an empty history enables undo.
        if (strokePaths.size() == 0) {
            undoBtn.setEnabled(true);
            redoBtn.setEnabled(false);
        }
        // Pixel fills (auto and threshold modes) are stored as type 6.
        if (toolMode == eraseMode) strokeTypes.add(eraseMode);
        else if (toolMode == restoreMode) strokeTypes.add(restoreMode);
        else if (toolMode == autoMode || toolMode == 3) strokeTypes.add(6);
        else if (toolMode == lassoMode) strokeTypes.add(lassoMode);
        // Width is recorded for every type, though only brush strokes use it when replayed.
        strokeWidths.add(brushWidthPx);
        strokePaths.add(path);

        path = new Path();
        pointLists.add(pointsList);
        pointsList = new Vector();

    }

    /**
     * Builds the working bitmaps from original, resets history and switches to erase mode; when
     * the stored removal method is 1 it also starts segmentation with a loading indicator.
     */
    public void loadImage() {
         imageScaled = false;
        // Old backup and mask are recycled before being replaced; canvas is nulled because it
        // still targets the old mask.
        if (backup != null) {
            backup.recycle();
            backup = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        canvas = null;
        backup = scaleImageToFit();
        // foreground is a separate mutable copy, so baking history into it leaves backup untouched
        // for restoring.
        foreground = backup.copy(Bitmap.Config.ARGB_8888, true);
        maskBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(maskBitmap);
        canvas.drawBitmap(foreground, 0, 0, null);
        imageView.setImageBitmap(maskBitmap);

        // Called after the new mask is in place, since leaving restore mode redraws onto it.
        clearHistory();
        enterEraseMode();

        int selectedMethod = AppSettings.getInstance().getRemovalMethod();

        if (selectedMethod == 1) {
            showLoading("Auto Erasing Background");
            createSegmentationAnalyzer();
            runAutoSegmentation(foreground);
        }
        EraseEvents.onMethodSelected(selectedMethod, EraseActivity.this);
    }

    public void bindButtons() {

        fitBtn.setOnClickListener(this::onFitClick);
        resetBtn.setOnClickListener(this::onResetClick);
        undoBtn.setOnClickListener(this::onUndoClick);
        redoBtn.setOnClickListener(this::onRedoClick);
        saveBtn.setOnClickListener(this::onSaveClick);
        lassoBtn.setOnClickListener(this::onLassoClick);
        eraseBtn.setOnClickListener(this::onEraseClick);
        restoreBtn.setOnClickListener(this::onRestoreClick);
        targetAreaBtn.setOnClickListener(this::onAutoClick);
        softEdgeBtn.setOnClickListener(this::onSoftEdgeClick);
        zoomBtn.setOnClickListener(this::onZoomClick);

    }

    /**
     * Converts the tap with topOffset and, when it lands inside the bitmap, stores the seed and
     * starts the delayed auto fill. Example: tap Y 1000 with topOffset 181.5, translation Y 100
     * and zoom 2 gives bitmap Y 359.
     */
    public void onFillTouch(float touchX, float touchY) {
        // A new tap is a new fill, so it must not revert the previous one.
        pendingUndo = false;
        float z = getImageZoom();
        float x = touchX;
        float y = touchY - topOffset;
        PointF t = getImageTransform();
        int px = (int) ((x - t.x) / z);
        int py = (int) ((y - t.y) / z);
        if (px >= 0 && px < maskBitmap.getWidth() && py >= 0 && py < maskBitmap.getHeight()) {

            selectionActive = true;
            this.touchX = px;
            this.touchY = py;
            pendingUndo = false;
            showProgress();
        }
    }


    /**
     * Records screen size, used by scaleImageToFit, and density-scaled topOffset, used by the fill
     * tools; it must run before loadImage.
     */
    public void initScreenMetrics() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // At density 2.75, topOffset is 181.5 px (66 dp).
        density = getResources().getDisplayMetrics().density;
        topOffset = 66 * density;
        Window window = getWindow();
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
    }


    /**
     * Blocks touches and disables the slider, then posts the fill; the 100 ms delay hands control
     * back to the main looper so the spinner is shown before the fill occupies the main thread.
     */
    public void showProgress() {
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        progressBar.setVisibility(LinearLayout.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        thresholdSeekBar.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> runDelayedFill(), 100);

    }


    /**
     * Does nothing mid-gesture. Builds savedBitmap, starts writing it in the background and opens
     * the next activity without waiting for the write.
     */
    public void saveImage() {
        if (touchState == 0) {
            // In restore mode the mask contains the green overlay, so it is rebuilt without it for
            // saving, and the overlay is reapplied afterwards at alpha 90.
            if (toolMode == restoreMode) {
                redrawAll(true);
                prepareSaveBitmap();
                Bitmap maskCopy = maskBitmap.copy(maskBitmap.getConfig(), false);
                canvas.drawBitmap(backup, 0, 0, null);
                canvas.drawColor(Color.argb(90, 0, 255, 20 ));
                canvas.drawBitmap(maskCopy, 0, 0, null);
            } else {
                prepareSaveBitmap();
            }
            new SaveImageTask().execute(new String[0]);
            openBackgroundActivity();

        }
    }

    /**
     * Routes touches either to the zoom view or to the active tool, and keeps touchState,
     * touchCount and strokeReady in step across a gesture.
     */
    class TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            // Pan mode, or a second finger before the stroke reached strokeThreshold moves,
            // forwards the gesture to the zoom view.
            if ((panEnabled || (event.getPointerCount() > 1 && !strokeReady))) {
                // A stroke already under way is discarded: brush tools redraw from history, which
                // removes it from the mask, and lasso clears both paths.
                if (touchCount > 0) {
                    if (toolMode == eraseMode || toolMode ==
                            restoreMode) {
                        redrawAll(false);
                        path.reset();
                    } else if (toolMode == lassoMode) {
                        path.reset();
                        brushView.path.reset();
                        brushView.invalidate();
                    }
                    touchCount = 0;
                }
                imageView.onTouchEvent(event);
                touchState = 5;
            } else {
                // Each new gesture resets the inside flag, counters and readiness, and the down
                // event also goes to the zoom view.
                if (action == MotionEvent.ACTION_DOWN) {
                    strokeInside = false;
                    imageView.onTouchEvent(event);
                    touchState = 1;
                    touchCount = 0;
                    strokeReady = false;

                    if (toolMode == eraseMode || toolMode == restoreMode || toolMode == lassoMode)
                        onStrokeStart(event.getX(), event.getY());

                    if (toolMode == lassoMode)
                        brushView.moveTo(event.getX(), event.getY());
                    updateBrushCursor(event.getX(), event.getY());

                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Move events count only after a down event in drawing state, so moves that
                    // belong to a pan are ignored here.
                    if (touchState == 1) {
                        touchXf = event.getX();
                        touchYf = event.getY();
                        if (toolMode == lassoMode)
                            brushView.lineTo(event.getX(), event.getY());

                        updateBrushCursor(touchXf, touchYf);

                        if (toolMode == eraseMode || toolMode == restoreMode || toolMode == lassoMode) {
                            onStrokeMove(maskBitmap, touchXf, touchYf);
                            // Brush strokes are drawn onto the mask live, while lasso shows only
                            // the cursor path until release.
                            if (toolMode != lassoMode) drawCurrentStroke();
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (touchState == 1) {
                        // An auto tap resets tolerance and the slider to 25 before filling.
                        if (toolMode == autoMode) {
                            tolerance = 25;
                            thresholdSeekBar.setProgress(25);
                            onFillTouch(event.getX(), event.getY());
                        } else if (toolMode == 3) {
                            onThresholdTouch(event.getX(), event.getY());
                        } else if ((toolMode == eraseMode || toolMode == restoreMode || toolMode == lassoMode)
                                && touchCount > 0) {
                            if (toolMode == lassoMode) {
                                brushView.path.reset();
                                brushView.invalidate();
                                // commitPath crops the mask to the lasso before pushStroke stores
                                // the path, so redraws later reproduce the same crop.
                                if (strokeInside) commitPath();
                            }
                            if (strokeInside)
                                pushStroke();
                        }
                    }
                    strokeReady = false;
                    touchCount = 0;
                    touchState = 0;
                }
            }
            // touchState returns to 0 on release in both branches, which lets undo, redo, save and
            // fit act again.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                touchState = 0;
            }
            return true;
        }
    }

    /**
     * Crops the mask to the current closed path: a copy of the mask is kept, the mask is cleared,
     * the path is filled with default paint and the copy is drawn back with SRC_IN, so only pixels
     * inside the path remain.
     */
    public void commitPath() {
        Bitmap tempBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempCanvas.drawBitmap(maskBitmap, 0, 0, null);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        if (softEdgeOn)
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        else paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(tempBitmap, 0, 0, paint);
        imageView.invalidate();
    }


    /**
     * Switches to tap-to-fill mode with the threshold slider shown and a cross cursor; entering
     * from another tool clears selectionActive so the slider cannot repeat a fill from before.
     */
    public void enterTargetAreaMode() {
        if (toolMode != autoMode) {
            selectionActive = false;
        }
        widthContainer.setVisibility(LinearLayout.INVISIBLE);
        thresholdContainer.setVisibility(LinearLayout.VISIBLE);
        bgButtons.setVisibility(LinearLayout.INVISIBLE);
        // toolMode changes before redrawAll so the restore overlay is not redrawn.
        if (toolMode == restoreMode) {
            toolMode = autoMode;
            redrawAll(false);
        }
        brushView.setMode(BrushView.MODE_CROSS);
        toolMode = autoMode;
        updateToolIcons(autoMode);
        imageView.setPan(false);
        this.panEnabled = false;
        brushView.invalidate();
    }


    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Moves the cursor at once by the change, without waiting for the next touch.
            offsetY = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Moves the newest history entry to the redo lists, all four at the same index, and rebuilds
     * the mask from foreground; does nothing mid-gesture or with empty history. Example: with 3
     * entries, index 2 moves and 2 remain.
     */
    public void undo() {
        if (touchState == 0) {
            selectionActive = false;
            int strokeCount = strokePaths.size();
            if (strokeCount == 0) {
                return;
            }
            // Undoing the only entry leaves history empty, so undo is disabled here.
            if (strokeCount == 1) {
                undoBtn.setEnabled(false);
            }
            redoPoints.add(pointLists.remove(strokeCount - 1));
            redoPaths.add(strokePaths.remove(strokeCount - 1));
            redoTypes.add(strokeTypes.remove(strokeCount - 1));
            redoWidths.add(strokeWidths.remove(strokeCount - 1));
            if (!redoBtn.isEnabled()) {
                redoBtn.setEnabled(true);
            }
            redrawAll(false);
        }
    }


    /**
     * Converts a tap, and when the pixel under it is not transparent, clears all pixels of
     * matching colour anywhere in the mask and records them as one history entry.
     */
    public void onThresholdTouch(float touchX, float touchY) {
        selectionActive = false;
        float zoomLevel = getImageZoom();
        float xPos = touchX;
        float yPos = touchY - topOffset;
        PointF imageOffset = getImageTransform();
        int bitmapX = (int) ((xPos - imageOffset.x) / zoomLevel);
        int bitmapY = (int) ((yPos - imageOffset.y) / zoomLevel);
        if (bitmapX >= 0 && bitmapX < maskBitmap.getWidth()
                && bitmapY >= 0 && bitmapY < maskBitmap.getHeight()) {

            {
                int pixelColor = maskBitmap.getPixel(bitmapX, bitmapY);
                if (pixelColor != 0x00000000) {
                    this.touchX = bitmapX;
                    this.touchY = bitmapY;
                    fillMatchingPixels(maskBitmap, pixelColor, 0x00000000);

                    // An entry is recorded only when at least one pixel changed.
                    if (pointsList.size() != 0) {
                        selectionActive = true;

                        if (redoPaths.size() > 0) clearRedo();


                        pushStroke();

                    }
                }
            }

        }
    }

    class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Slider range 0 to 150 maps to brush sizes 20 to 170; the initial progress of 50
            // gives the default 70.
            brushSize = progress + 20f;  // min brush size
            updateBrushSize();
        }
    }

    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Tolerance is read when the drag ends, not on every change, so a fill is repeated
            // once per adjustment.
            if ((toolMode == 3) || (toolMode == autoMode)) {
                tolerance = seekBar.getProgress();
                if (selectionActive) {
                    if (toolMode == autoMode) {
                        pendingUndo = true;
                        // Auto mode repeats the fill on the delayed path, reverting the previous
                        // one first.
                        showProgress();
                    } else if (toolMode == 3) {
                        fillMatchingPixels(maskBitmap, maskBitmap.getPixel(touchX, touchY), 0x00000000);
                    }
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    }

    /**
     * If the newest history entry is a fill, its pixels are copied back from backup and the entry
     * removed from all four lists; other types are left alone. It reads the last index, so history
     * is expected to be non-empty.
     */
    public void removeLastFill() {
        int lastIndex = strokePaths.size() - 1;
        int lastType = (int) strokeTypes.get(lastIndex);
        if (lastType == 6) {
            Vector pointsList = (Vector) pointLists.get(lastIndex);
            for (int j = 0; j < pointsList.size(); j++) {
                Point point = (Point) pointsList.get(j);
                maskBitmap.setPixel(point.x, point.y, backup.getPixel(point.x, point.y));

            }
            pointLists.remove(lastIndex);
            strokePaths.remove(lastIndex);
            strokeTypes.remove(lastIndex);
            strokeWidths.remove(lastIndex);
        }
    }

    /**
     * Moves the cursor to the raw touch point and syncs its offset and radius with the current
     * offsetY and brush size.
     */
    public void updateBrushCursor(float touchX, float touchY) {
        brushView.pathOffset = offsetY;
        brushView.centerX = touchX;
        brushView.centerY = touchY;
        brushView.fillRadius = brushSize / 2f;  // radius = half size
        brushView.invalidate();
    }


    /**
     * All six icons are reset to their plain form, then at most one gets its selected form; modes
     * 5 and 8 mark the zoom and background buttons.
     */
    public void updateToolIcons(int mode) {
        lassoBtn.setImageResource(R.drawable.lasso_icon);
        eraseBtn.setImageResource(R.drawable.erase_icon);
        targetAreaBtn.setImageResource(R.drawable.auto_icon);
        restoreBtn.setImageResource(R.drawable.restore_icon);
        zoomBtn.setImageResource(R.drawable.zoom_icon);
        bgBtn.setImageResource(R.drawable.bg_icon);
        if (mode == lassoMode) lassoBtn.setImageResource(R.drawable.lasso_select_icon);
        else if (mode == eraseMode) eraseBtn.setImageResource(R.drawable.eraser_select_icon);
        else if (mode == autoMode)
            targetAreaBtn.setImageResource(R.drawable.auto_select_icon);
        else if (mode == restoreMode)
            restoreBtn.setImageResource(R.drawable.restore_select_icon);
        else if (mode == 5) zoomBtn.setImageResource(R.drawable.zoom_select_icon);
        else if (mode == 8) bgBtn.setImageResource(R.drawable.bg_select_icon);
    }


    /**
     * Shifts the cursor by the change in offset. Example: going from 250 to 300 moves centerY down
     * by 50 px.
     */
    public void updateBrushOffset() {
        float delta = offsetY - brushView.pathOffset;
        brushView.centerY = brushView.centerY + delta;
        brushView.pathOffset = offsetY;
        brushView.invalidate();
    }

    /**
     * Fully transparent black (0) never matches, which keeps cleared pixels from being filled
     * again. Alpha is otherwise ignored. Example: with tolerance 25, RGB (100,150,200) and
     * (120,140,180) differ by 20, 10 and 20, so they match.
     */
    public boolean colorsMatch(int p1, int p2) {
        if (p1 == 0 || p2 == 0) return false;
        if (p1 == p2) return true;
        return Math.abs(Color.red(p1) - Color.red(p2)) <= tolerance &&
                Math.abs(Color.green(p1) - Color.green(p2)) <= tolerance &&
                Math.abs(Color
                        .blue(p1) - Color.blue(p2)) <= tolerance;
    }

    public void updateBrushSize() {
        brushView.fillRadius = brushSize / 2f;
        brushView.invalidate();
    }


    /**
     * toolMode is left unchanged, so pan mode ends when another tool button is pressed.
     */
    public void enterZoomMode() {
        imageView.setPan(true);
        this.panEnabled = true;
        updateToolIcons(5);
        brushView.setMode(BrushView.MODE_NONE);
        brushView.invalidate();
    }

    /**
     * Redraws the whole current path onto the mask on each move; erase and restore give the same
     * pixels when painted twice, so redrawing the full path is harmless.
     */
    public void drawCurrentStroke() {

        Paint paint = new Paint();
        if (softEdgeOn)
            paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        else paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        if (toolMode == eraseMode) {
            paint.setStrokeWidth(brushWidthPx);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else if (toolMode == restoreMode) {

            paint.setStrokeWidth(brushWidthPx);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            BitmapShader shader = new BitmapShader(backup, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
            paint.setColor(Color.WHITE);
            paint.setShader(shader);


        }
        canvas.drawPath(path, paint);
        imageView.invalidate();

    }

    /**
     * Also used by loadImage to set the initial tool, highlight included.
     */
    public void enterEraseMode() {
        widthContainer.setVisibility(LinearLayout.VISIBLE);
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        bgButtons.setVisibility(LinearLayout.INVISIBLE);
        // toolMode changes before redrawAll so the restore overlay is not redrawn.
        if (toolMode == restoreMode) {
            toolMode = eraseMode;
            redrawAll(false);
        }
        imageView.setPan(false);
        this.panEnabled = false;

        toolMode = eraseMode;
        updateToolIcons(eraseMode);
        brushView.setMode(BrushView.MODE_DOT);
        brushView.invalidate();
        highlightToolButton(eraseBtn);

    }

    public void fitImage() {
        // Ignored mid-gesture.
        if (touchState == 0) imageView.resetZoom();
    }

    public float getImageZoom() {
        return imageView.getCurrentZoom();
    }

    public PointF getImageTransform() {
        return imageView.getTransForm();
    }

    /**
     * Confirms before leaving; the dialog cannot be dismissed outside its buttons, and only Yes
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false).setPositiveButton("Yes",
                        (dialog, which) -> onExitConfirmed(dialog, which)).setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }


    /**
     * Order matters: views and the stroke state are set up first, screen metrics are read before
     * loadImage scales the image, and the activity finishes early if the intent image cannot be
     * decoded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        brushView = (BrushView) findViewById(R.id.brushContainingView);
        widthContainer = (LinearLayout) findViewById(R.id.widthcontainer);
        thresholdContainer = (LinearLayout) findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(LinearLayout.INVISIBLE);
        bgButtons = (LinearLayout) findViewById(R.id.bg_buttons);
        imageView = (TouchImageView) findViewById(R.id.drawingImageView);
        undoBtn = (ImageButton) findViewById(R.id.undoBtn);
        redoBtn = (ImageButton) findViewById(R.id.redoBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(LinearLayout.INVISIBLE);
        // path and pointsList must exist before any touch or fill uses them.
        resetStrokeState();

        mainLayout = (LinearLayout) findViewById(R.id.mainLayOut);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        bottomBar1 = (LinearLayout) findViewById(R.id.bottomBar1);

        imageContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);
        fitBtn = (ImageButton) findViewById(R.id.fitBtn);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        resetBtn = (ImageButton) findViewById(R.id.resetBtn);
        saveBtn = (ImageButton) findViewById(R.id.buttonSave);
        lassoBtn = (ImageButton) findViewById(R.id.lassoBtn);
        eraseBtn = (ImageButton) findViewById(R.id.eraseBtn);
        restoreBtn = (ImageButton) findViewById(R.id.restoreBtn);
        targetAreaBtn = (ImageButton) findViewById(R.id.targetAreaBtn);
        softEdgeBtn = (ImageButton) findViewById(R.id.softEdge);
        zoomBtn = (ImageButton) findViewById(R.id.zoomBtn);
        transBtn = (ImageButton) findViewById(R.id.trans_button);
        transGrayBtn = (ImageButton) findViewById(R.id.tans_gray_button);
        whiteBtn = (ImageButton) findViewById(R.id.white_button);
        grayBtn = (ImageButton) findViewById(R.id.gray_button);
        blackBtn = (ImageButton) findViewById(R.id.black_button);
        offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);
        bgBtn = (ImageButton) findViewById(R.id.bg_button);
        bgBtn.setOnClickListener(this::onBgClick);
        transBtn.setOnClickListener(this::onDefaultPatternClick);
        transGrayBtn.setOnClickListener(this::onPattern1Click);
        grayBtn.setOnClickListener(this::onGrayPatternClick);
        blackBtn.setOnClickListener(this::onBlackPatternClick);
        whiteBtn.setOnClickListener(this::onWhitePatternClick);
        backBtn.setOnClickListener(this::onBackClick);
        initScreenMetrics();
        bindButtons();
        Intent i = getIntent();
        Uri inputUri = null;
        if (i != null) {
            inputUri = i.getData();
            if (inputUri != null) {
                // The stream is closed by try-with-resources; a decode failure leaves original
                // null, which the next check handles.
                try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                    original = BitmapFactory
                            .decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (original == null) {
            Toast.makeText(
                    getApplicationContext(), "Failed to load image. Try Again!",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        loadImage();
        // Places the cursor at the screen centre before any touch.
        updateBrushCursor(screenSize.x / 2, screenSize.y / 2);

        imageView.setOnTouchListener(new TouchHandler());


        // Progress is set before each listener is attached, so the initial values do not trigger
        // the listeners.
        widthSeekBar.setMax(150);
        widthSeekBar.setProgress((int) (brushSize - 20));
        widthSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(offsetY);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());

        AdView adView = findViewById(R.id.adViewFb);
        // Ads are hidden when AppUtils reports they may not be shown.
        if (!AppUtils.canShowAds(this)) {
            adView.setVisibility(View.GONE);

        }
    }


    /**
     * Writes savedBitmap to storage in the background and shows a toast if writing failed.
     */
    private class SaveImageTask extends AsyncTask {
        SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Writes savedBitmap as a PNG named with the current time in milliseconds and asks the
         * media scanner to index it. PNG ignores the quality argument. If writing failed, the
         * partial file is removed and null is returned.
         */
        protected File saveBitmapToFile(String... filePaths) {
            String filename = "Image" + Calendar.getInstance().getTimeInMillis() + ".png";
            File file = new File(AppUtils.getOutputDirectory(EraseActivity.this), filename);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
            return file;
        }

        /**
         * Null means saveBitmapToFile failed and removed the partial file.
         */
        protected void finishSave(File result) {
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Error while saving image", Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(result);

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs the file write off the main thread.
            return this.saveBitmapToFile((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so finishSave can show a toast.
            this.finishSave((File) result);
        }

    }
}
