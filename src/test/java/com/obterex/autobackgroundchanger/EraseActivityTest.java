/*
 * Drives the photo eraser screen under Robolectric by sending it real touch events and then
 * reading back the pixels of the mask it edits. Each test opens a fresh copy of a synthetic photo.
 * The helpers turn bitmap coordinates into screen coordinates through the activity's current zoom
 * and translation, then replay them as taps or as strokes that run 25 moves per segment.
 * Assertions check mask pixels, the undo and redo buttons, dialogs, the saved cut-out and the
 * activity started next. The removal method lives in a shared settings object, so launch writes it
 * before every build of the activity.
 */
package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import settings.AppSettings;
import utils.AppUtils;

/**
 * A 400x300 photo: a white ground, a light grey band at the top and a red subject in the middle.
 * The eraser fits it to the 320 px wide screen, so it edits a 320x240 copy.
 */
@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {
    static final int GROUND = Color.WHITE;
    static final int BAND = Color.rgb(235, 235, 235);
    static final int SUBJECT = Color.RED;
    private EraseActivity eraser;

    /**
     * At the eraser's 320x240 scale (factor 0.8) the band covers rows 0 to 31 and the subject
     * covers x 80 to 239, y 60 to 179; the other tests assert against pixels inside and outside
     * these areas.
     */
    static Uri photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GROUND);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                if (y < 40) {
                    photo.setPixel(x, y, BAND);
                } else if (x >= 100 && x < 300 && y >= 75 && y < 225) {
                    photo.setPixel(x, y, SUBJECT);
                }
            }
        }
        // The photo is written to a PNG file and handed over as a file URI, so the activity loads
        // it the same way it would load a picked picture.
        return HomeScreenTest.fileUri(RuntimeEnvironment.getApplication(), photo);
    }

    /**
     * setup() takes the activity through create, start and resume, so the photo is loaded and the
     * views are ready by the time the activity is returned.
     */
    private EraseActivity launch(int removalMethod, Uri data) {
        AppSettings.getInstance().setRemovalMethod(removalMethod);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseActivity.class).setData(data);
        return Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
    }

    @Before
    public void openPhoto() throws Exception {
        eraser = launch(0, photo());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        eraser.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Screen point of a bitmap pixel, with the offset a tool draws above the finger. */
    private PointF screen(float bx, float by, float offset) {
        // Screen point = bitmap point × zoom + translation. The transform is read on every call,
        // so points stay correct after the image has been panned or zoomed.
        PointF t = eraser.getImageTransform();
        float zoom = eraser.getImageZoom();
        return new PointF(bx * zoom + t.x, by * zoom + t.y + offset);
    }

    /** Touch down, moves past the stroke threshold, up, along bitmap points x0, y0, x1, y1, ... */
    private void stroke(float... points) {
        // The finger is placed offsetY below the target because the tool acts that far above the
        // touch point.
        PointF start = screen(points[0], points[1], eraser.offsetY);
        touch(MotionEvent.ACTION_DOWN, start.x, start.y);
        for (int k = 2; k < points.length; k += 2) {
            // At i = 25 the interpolation lands exactly on the segment's end point, so consecutive
            // segments join without gaps and the stroke moves well past the threshold.
            for (int i = 1; i <= 25; i++) {
                PointF p = screen(points[k - 2] + (points[k] - points[k - 2]) * i / 25,
                        points[k - 1] + (points[k + 1] - points[k - 1]) * i / 25, eraser.offsetY);
                touch(MotionEvent.ACTION_MOVE, p.x, p.y);
            }
        }
        touch(MotionEvent.ACTION_UP, 0, 0);
    }

    private void tapFill(float bx, float by) {
        // Region taps use topOffset, not the stroke offset, so the tap lands on the intended
        // pixel.
        PointF p = screen(bx, by, eraser.topOffset);
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
        // Advancing the main looper by 300 ms lets work the tap has posted run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int pixel(int x, int y) {
        // Coordinates are in the 320x240 mask space, not in the 400x300 photo.
        return eraser.maskBitmap.getPixel(x, y);
    }

    private void click(int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void eraseAndRestoreStrokesChangeThePixelsTheyCover() {
        assertEquals(320, eraser.maskBitmap.getWidth());
        // The stroke runs along row 120 from x 20 to x 60 on the ground left of the subject. The
        // pixel 40 rows lower stays untouched, which shows the default brush is narrower than
        // that.
        stroke(20, 120, 60, 120);
        assertEquals(Color.TRANSPARENT, pixel(40, 120));
        assertEquals(GROUND, pixel(40, 160));

        click(R.id.restoreBtn);
        stroke(20, 120, 60, 120);
        // OR-ing in full alpha compares only the RGB channels; the next line checks separately
        // that alpha came back to 255.
        assertEquals(GROUND, pixel(40, 120) | 0xFF000000);
        assertEquals(255, Color.alpha(pixel(40, 120)));
    }

    @Test
    public void lassoKeepsOnlyWhatLiesInsideIt() {
        click(R.id.lassoBtn);
        // The lasso rectangle, x 70 to 250 and y 50 to 190, encloses the subject. Ground inside it
        // such as (80,180) survives, while (20,120) and (160,220) lie outside and are cleared.
        stroke(70, 50, 250, 50, 250, 190, 70, 190);
        assertEquals(SUBJECT, pixel(160, 120));
        assertEquals(GROUND, pixel(80, 180));
        assertEquals(Color.TRANSPARENT, pixel(20, 120));
        assertEquals(Color.TRANSPARENT, pixel(160, 220));
    }

    @Test
    public void aLassoCutShortByASecondFingerLeavesNoOutlineBehind() {
        click(R.id.lassoBtn);
        // A partial lasso is drawn from (10,60) down to (60,230) and then interrupted by a second
        // finger.
        PointF[] partial = {screen(10, 60, eraser.offsetY), screen(60, 60, eraser.offsetY), screen(60, 230, eraser.offsetY)};
        touch(MotionEvent.ACTION_DOWN, partial[0].x, partial[0].y);
        touch(MotionEvent.ACTION_MOVE, partial[1].x, partial[1].y);
        touch(MotionEvent.ACTION_MOVE, partial[2].x, partial[2].y);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[1].x = partial[2].x;
        at[0].y = partial[2].y;
        at[1].y = partial[2].y + 100;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP}) {
            // The pointer index 1 is shifted into the action. The obtain call gives 2 pointers,
            // zero meta and button state, precision 1, and zero device, edge flags, source and
            // flags.
            eraser.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, partial[2].x, partial[2].y);
        // (50,100) lies inside the interrupted outline but outside this full lasso. Its being
        // cleared shows that the earlier path kept no area.
        stroke(70, 50, 250, 50, 250, 190, 70, 190);
        assertEquals(SUBJECT, pixel(160, 120));
        assertEquals(Color.TRANSPARENT, pixel(50, 100));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    public void toolOffsetsFollowAFractionalDensity() {
        // hdpi scales by 1.5, a fractional density, and both the eraser's offset and the brush
        // view's cross offset must come out at the same whole value.
        assertEquals(99f, eraser.topOffset, 0);
        assertEquals(99f, eraser.brushView.crossOffset, 0);
    }

    @Test
    public void autoToolClearsTheTouchedRegionAndTheThresholdReleaseRefillsIt() {
        click(R.id.targetAreaBtn);
        // The ground at (10,200) connects around the subject to all four edges. At the default
        // tolerance the grey band (160,10) is cleared too, while the red subject is kept.
        tapFill(10, 200);
        assertEquals(Color.TRANSPARENT, pixel(10, 200));
        assertEquals(Color.TRANSPARENT, pixel(0, 200));
        assertEquals(Color.TRANSPARENT, pixel(319, 200));
        assertEquals(Color.TRANSPARENT, pixel(160, 10));
        assertEquals(SUBJECT, pixel(160, 120));

        // A tolerance of 10 no longer reaches the light grey band.
        eraser.thresholdSeekBar.setProgress(10);
        View bar = eraser.thresholdSeekBar;
        long now = SystemClock.uptimeMillis();
        // Touches the bar at 10/50 of its track, inside the padding. Releasing the bar makes the
        // activity recompute the region with the new tolerance.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 10f / 50f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(10, eraser.tolerance);
        assertEquals(Color.TRANSPARENT, pixel(10, 200));
        // The band differs from white by 20 in each channel, which is more than 10, so it comes
        // back while the ground stays clear.
        assertEquals(BAND, pixel(160, 10));
    }

    @Test
    public void undoAndRedoStepThroughAtMostTenEntries() {
        // Width 0 gives narrow strokes. Twelve one-pixel strokes at x = 12 + 25i stay 25 px apart,
        // so each one can be checked on its own.
        eraser.widthSeekBar.setProgress(0);
        for (int i = 0; i < 12; i++) {
            stroke(12 + i * 25, 200, 13 + i * 25, 200);
        }
        int undone = 0;
        while (eraser.undoBtn.isEnabled()) {
            click(R.id.undoBtn);
            undone++;
        }
        // Only ten steps can be undone. Strokes at x 12 and 37 stay cleared, and the third stroke
        // at x 62 is undone back to ground.
        assertEquals(10, undone);
        // The two oldest strokes were made permanent when the history was full.
        assertEquals(Color.TRANSPARENT, pixel(12, 200));
        assertEquals(Color.TRANSPARENT, pixel(37, 200));
        assertEquals(GROUND, pixel(62, 200));

        click(R.id.redoBtn);
        assertEquals(Color.TRANSPARENT, pixel(62, 200));
        assertTrue(eraser.undoBtn.isEnabled());
    }

    @Test
    public void resetAsksAndGoesBackToThePhoto() {
        stroke(20, 120, 60, 120);
        click(R.id.resetBtn);
        // On this dialog the positive button keeps the edits; the negative button restores the
        // photo and empties the undo history.
        HomeScreenTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.TRANSPARENT, pixel(40, 120));
        click(R.id.resetBtn);
        HomeScreenTest.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(GROUND, pixel(40, 120));
        assertFalse(eraser.undoBtn.isEnabled());
    }

    @Test
    public void fitResetsTheZoomAfterPanning() {
        PointF fitted = eraser.getImageTransform();
        click(R.id.zoomBtn);
        // In zoom mode a drag of (50,30) pans the image, so the x translation grows by exactly 50.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 130);
        touch(MotionEvent.ACTION_UP, 150, 130);
        assertEquals(fitted.x + 50, eraser.getImageTransform().x, 0.01);
        click(R.id.fitBtn);
        assertEquals(fitted, eraser.getImageTransform());
    }

    @Test
    public void patternButtonsChangeTheBackgroundAndSoftEdgeToggles() {
        click(R.id.bg_button);
        assertEquals(View.VISIBLE, eraser.bgButtons.getVisibility());
        click(R.id.black_button);
        assertEquals(R.drawable.black_pattern, shadowOf(eraser.imageContainer.getBackground()).getCreatedFromResId());
        click(R.id.white_button);
        assertEquals(R.drawable.white_pattern, shadowOf(eraser.imageContainer.getBackground()).getCreatedFromResId());

        click(R.id.softEdge);
        assertTrue(eraser.softEdgeOn);
        click(R.id.softEdge);
        assertFalse(eraser.softEdgeOn);
    }

    @Test
    public void saveWritesTheFullSizeCutOutAndOpensTheBackgroundChanger() throws Exception {
        click(R.id.targetAreaBtn);
        tapFill(10, 200);
        click(R.id.buttonSave);
        // savedBitmap is static and holds the cut-out at the photo's full 400x300 size. (20,260)
        // maps to ground in the mask, so it must be fully transparent.
        Bitmap saved = EraseActivity.savedBitmap;
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(20, 260)));
        assertEquals(SUBJECT, saved.getPixel(200, 150));
        assertEquals(BackgroundActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        File[] written = new File[0];
        // The PNG is written off the main thread, so the test polls for up to 500 × 20 ms, idling
        // the main looper each round, until the output directory holds a file.
        for (int i = 0; i < 500 && written.length == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            written = AppUtils.getOutputDirectory(eraser).listFiles();
        }
        assertEquals(1, written.length);
        assertTrue(written[0].getName().endsWith(".png"));
    }

    @Test
    public void automaticEraseMakesTheGroundTransparent() throws Exception {
        // Method 1 removes the ground without a tap; idling the looper lets the posted removal
        // finish.
        eraser = launch(1, photo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.TRANSPARENT, pixel(10, 200));
        assertEquals(SUBJECT, pixel(160, 120));
    }

    @Test
    public void noDataOrAnUnreadableUriEndsTheScreen() {
        // Both a missing URI and a file that does not exist show the same toast and finish the
        // activity.
        for (Uri data : new Uri[]{null, Uri.parse("file:///no/such/photo.png")}) {
            EraseActivity failed = launch(0, data);
            assertEquals("Failed to load image. Try Again!", ShadowToast.getTextOfLatestToast());
            assertTrue(failed.isFinishing());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        eraser.onBackPressed();
        assertFalse(eraser.isFinishing());
        HomeScreenTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void colorsMatchWithinTheToleranceAndNeverMatchTransparentBlack() {
        // With tolerance 25, channel differences of 20 match and a red difference of 30 does not.
        // Fully transparent black never matches, and alpha is ignored when RGB is equal (alpha 10
        // against 255).
        eraser.tolerance = 25;
        assertTrue(eraser.colorsMatch(Color.rgb(120, 80, 40), Color.rgb(140, 100, 60)));
        assertFalse(eraser.colorsMatch(Color.rgb(120, 80, 40), Color.rgb(150, 80, 40)));
        assertFalse(eraser.colorsMatch(0, 0));
        assertTrue(eraser.colorsMatch(Color.argb(10, 1, 2, 3), Color.rgb(1, 2, 3)));
    }

    @Test
    public void floodFillClearsOnlyTheConnectedRegionUpToTheEdges() {
        Bitmap bitmap = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int y = 0; y < 3; y++) {
            bitmap.setPixel(3, y, Color.YELLOW);
        }
        // A 6x3 blue bitmap with a yellow column at x 3. The fill seeded at (1,1) clears columns 0
        // to 2 to 0, stops at the yellow column, and never reaches column 5.
        eraser.floodFill(bitmap, new Point(1, 1), Color.BLUE, 0);
        for (int y = 0; y < 3; y++) {
            assertEquals(0, bitmap.getPixel(0, y));
            assertEquals(0, bitmap.getPixel(2, y));
            assertEquals(Color.YELLOW, bitmap.getPixel(3, y));
            assertEquals(Color.BLUE, bitmap.getPixel(5, y));
        }
        // A transparent seed fills nothing and leaves no selection.
        eraser.floodFill(bitmap, new Point(0, 0), 0, 0);
        assertFalse(eraser.selectionActive);
        assertNotEquals(0, bitmap.getPixel(4, 0));
    }
}
