/*
 * Robolectric tests drive BackgroundActivity end to end. Each test plants a solid CUT_OUT bitmap,
 * builds the screen, then clicks buttons, taps picker rows and moves bars, and reads back pixels,
 * drawables and started intents. The static helpers simulate finger input and compare colours, and
 * BlendActivityTest reuses them. Loads and saves that finish later are polled with waitFor, and
 * posted work runs by idling the main looper.
 */
package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    /**
     * Fully opaque, so a cut-out pixel can be compared to it exactly.
     */
    static final int CUT_OUT = Color.rgb(200, 40, 40);
    private BackgroundActivity screen;

    @Before
    public void openWithCutOut() {
        Bitmap cutOut = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(CUT_OUT);
        // Must be set before the activity is built, since the first test expects the screen to
        // show this very bitmap.
        EraseActivity.savedBitmap = cutOut;
        screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
    }

    /** Taps a view at its centre, as a finger would. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, count as a tap rather than a drag or a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the view posted to the main looper, so callers can assert
        // straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps item position of a picker row. */
    static void tapItem(RecyclerView list, int position) {
        // Scrolling and idling first lays the item out; without this the view holder lookup can
        // return null for an off-screen position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap goes to the list at the item's centre in list coordinates. It therefore travels
        // the same touch path as a finger rather than calling performClick on the item.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private Bitmap cutOutShown() {
        return ((BitmapDrawable) screen.collageView.getDrawable()).getBitmap();
    }

    @Test
    public void cutOutShowsOverTheFirstBackground() {
        assertSame(EraseActivity.savedBitmap, cutOutShown());
        assertEquals(R.drawable.bg1, resourceOf(screen.frameImage.getDrawable()));
    }

    @Test
    public void backgroundTilesLoadTheirBackgroundAndTileZeroPicksFromTheGallery() throws Exception {
        screen.findViewById(R.id.buttonBG).performClick();
        tapItem(screen.bgRecycler, 3);
        // The background loads later, so the check is polled until the frame holds a bitmap with
        // tile 3's expected colour.
        HomeScreenTest.waitFor(() -> screen.frameImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.frameImage.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFFFB74D);

        tapItem(screen.bgRecycler, 0);
        // Tile 0 loads nothing itself. It starts a content picker for result, and the answer is
        // fed back below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = HomeScreenTest.fileUri(screen, HomeScreenTest.picture(30, 30, Color.GREEN));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        HomeScreenTest.waitFor(() -> screen.frameImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.frameImage.getDrawable()).getBitmap().getPixel(5, 5) == Color.GREEN);
    }

    @Test
    public void overlayTilesShowTheirOverlayAndTileZeroShowsO0() {
        screen.findViewById(R.id.buttonOverlay).performClick();
        tapItem(screen.overlayRecycler, 2);
        assertEquals(R.drawable.o2, resourceOf(screen.overlayImage.getDrawable()));
        tapItem(screen.overlayRecycler, 0);
        assertEquals(R.drawable.o0, resourceOf(screen.overlayImage.getDrawable()));
    }

    @Test
    public void colourPickerTintsTheFrame() {
        screen.findViewById(R.id.buttonColor).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView colours = picker.getListView();
        // Item 4 must tint with hue 120 at full saturation and value. SRC_ATOP paints the colour
        // only where the frame already has pixels.
        assertEquals(12, colours.getCount());
        shadowOf(colours).performItemClick(4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new android.graphics.PorterDuffColorFilter(Color.HSVToColor(new float[]{120f, 1f, 1f}),
                android.graphics.PorterDuff.Mode.SRC_ATOP), screen.frameImage.getColorFilter());
    }

    @Test
    public void barsChangeTheCutOutAndResetsRestoreIt() {
        // Contrast stays at its default 63, a scale of 127/128.
        screen.brightnessSeekBar.setProgress(200);
        // The expected values follow a scale, then a shift, clamped to 0..255. Red is 200 *
        // 127/128 + (200 - 127) = 271, which clamps to 255. Green is 40 * 127/128 + 73 = 113.
        assertChannels(255, 113, 113, cutOutShown().getPixel(5, 5));
        screen.findViewById(R.id.imageResetBrightness).performClick();
        // Resetting brightness removes the shift, but the default contrast scale stays, which is
        // why red reads 198 and not 200.
        assertChannels(198, 40, 40, cutOutShown().getPixel(5, 5));

        screen.contrastSeekBar.setProgress(192);
        // Contrast scales by (contrast + 64) / 128, as the 63-to-127/128 default implies. 192
        // gives a scale of 2, so red 400 clamps to 255 and green 40 becomes 80.
        assertChannels(255, 80, 80, cutOutShown().getPixel(5, 5));
        screen.findViewById(R.id.imageResetContrast).performClick();
        assertChannels(198, 40, 40, cutOutShown().getPixel(5, 5));

        screen.saturationSeekBar.setProgress(0);
        int grey = cutOutShown().getPixel(5, 5);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        screen.findViewById(R.id.imageResetSaturation).performClick();
        assertChannels(198, 40, 40, cutOutShown().getPixel(5, 5));

        screen.opacitySeekBar.setProgress(55);
        // Opacity acts on the view's image alpha, not on the pixels; a value of 55 is expected to
        // give 200.
        assertEquals(200, screen.collageView.getImageAlpha());
        screen.findViewById(R.id.imageResetOpacity).performClick();
        assertEquals(255, screen.collageView.getImageAlpha());
    }

    @Test
    public void eachBarKeepsTheOthersChanges() {
        screen.brightnessSeekBar.setProgress(200);
        screen.saturationSeekBar.setProgress(0);
        int grey = cutOutShown().getPixel(5, 5);
        // The pixel staying grey shows that saturation survived the brightness change. A red value
        // above 120 shows that brightness survived the saturation change.
        assertChannels(Color.red(grey), Color.red(grey), Color.red(grey), grey);
        assertTrue(Color.red(grey) > 120);
        screen.contrastSeekBar.setProgress(0);
        grey = cutOutShown().getPixel(5, 5);
        assertChannels(Color.red(grey), Color.red(grey), Color.red(grey), grey);
    }

    static void assertChannels(int red, int green, int blue, int pixel) {
        // A tolerance of one per channel absorbs rounding in the colour matrix, such as the 198.4
        // and 39.7 above.
        assertEquals(red, Color.red(pixel), 1);
        assertEquals(green, Color.green(pixel), 1);
        assertEquals(blue, Color.blue(pixel), 1);
    }

    @Test
    public void applyColorMatrixShiftsAndScalesColourAndKeepsAlpha() {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.argb(255, 100, 50, 20));
        // The arguments are contrast, then brightness. 64 scales by 1 and 127 shifts by 0, so the
        // colour is unchanged.
        assertChannels(100, 50, 20, BackgroundActivity.applyColorMatrix(source, 64, 127).getPixel(0, 0));
        // Brightness 200 adds 73 to each channel: 100 becomes 173, 50 becomes 123 and 20 becomes
        // 93.
        assertChannels(173, 123, 93, BackgroundActivity.applyColorMatrix(source, 64, 200).getPixel(0, 0));
        assertChannels(0, 0, 0, BackgroundActivity.applyColorMatrix(source, 64, 0).getPixel(0, 0));
        assertChannels(50, 25, 10, BackgroundActivity.applyColorMatrix(source, 0, 127).getPixel(0, 0));
        source.setPixel(0, 0, Color.TRANSPARENT);
        // Alpha passes through untouched, so even a large shift leaves a transparent pixel
        // transparent.
        assertEquals(0, Color.alpha(BackgroundActivity.applyColorMatrix(source, 64, 200).getPixel(0, 0)));
    }

    @Test
    public void flipMirrorsTheCutOut() {
        screen.findViewById(R.id.buttonFlip).performClick();
        // Each click adds 180 degrees of Y rotation, so the second click gives 360 rather than
        // going back to 0.
        assertEquals(180f, screen.collageView.getRotationY(), 0);
        screen.findViewById(R.id.buttonFlip).performClick();
        assertEquals(360f, screen.collageView.getRotationY(), 0);
    }

    private Dialog openTextDialog() {
        screen.findViewById(R.id.buttonText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textDialogAddsATextStickerAndRefusesEmptyText() {
        Dialog dialog = openTextDialog();
        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText text = dialog.findViewById(R.id.tatootext);
        text.setText("Hello");
        // Tapping font 1 goes through the font row's item touch path and must set a typeface on
        // the preview.
        tapItem(dialog.findViewById(R.id.recyclerFont), 1);
        assertNotNull(text.getTypeface());
        dialog.findViewById(R.id.textstypebold).performClick();
        assertTrue(text.getTypeface().isBold());
        ((Slider) dialog.findViewById(R.id.seekbarbrightness)).setValue(40);
        // The slider value is in sp, so the text size in pixels is 40 times scaledDensity.
        assertEquals(40 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, screen.stickers.size());
        assertEquals(screen.captureLayout, ((View) screen.stickers.get(0)).getParent());
    }

    @Test
    public void stickerDeleteRemovesIt() {
        Dialog dialog = openTextDialog();
        ((EditText) dialog.findViewById(R.id.tatootext)).setText("Hi");
        dialog.findViewById(R.id.llokbutton).performClick();
        StickerView sticker = (StickerView) screen.stickers.get(0);
        // A tap at the sticker's top-left corner is expected to delete it, removing it from both
        // the stickers list and its parent.
        tap(sticker, 1, 1);
        assertEquals(0, screen.stickers.size());
        assertEquals(null, sticker.getParent());
    }

    private View addText(String words, int colour) {
        Dialog dialog = openTextDialog();
        EditText text = dialog.findViewById(R.id.tatootext);
        text.setText(words);
        text.setTextColor(colour);
        dialog.findViewById(R.id.llokbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (View) screen.stickers.get(screen.stickers.size() - 1);
    }

    /** The first pixel of the colour in the sticker that the view above leaves uncovered. */
    private static int[] pixelOf(View sticker, int colour, View above) {
        // Both views are drawn into bitmaps of the sticker's size at their own origin. A pixel
        // counts as uncovered where the view above draws nothing at the same offset.
        Bitmap own = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new android.graphics.Canvas(own));
        Bitmap top = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        if (above != null) {
            above.draw(new android.graphics.Canvas(top));
        }
        for (int x = 0; x < own.getWidth(); x++) {
            for (int y = 0; y < own.getHeight(); y++) {
                if (own.getPixel(x, y) == colour && Color.alpha(top.getPixel(x, y)) == 0) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("no such pixel");
    }

    @Test
    public void saveWritesBackgroundCutOutAndStickersThenOpensTheSaveScreen() throws Exception {
        screen.findViewById(R.id.buttonOverlay).performClick();
        tapItem(screen.overlayRecycler, 2);
        tapItem(screen.overlayRecycler, 0);
        View hello = addText("Hello", Color.GREEN);
        View world = addText("World", Color.BLUE);
        int[] helloPixel = pixelOf(hello, Color.GREEN, null);
        // Tapping one of Hello's own pixels selects Hello and moves it to the end of stickers,
        // above World.
        tap(hello, helloPixel[0], helloPixel[1]);
        assertSame(hello, screen.activeSticker);
        assertEquals(java.util.Arrays.asList(world, hello), screen.stickers);
        // World's probe pixel is chosen where Hello, now on top, leaves it uncovered.
        int[] worldPixel = pixelOf(world, Color.BLUE, hello);
        screen.findViewById(R.id.imageSave).performClick();
        Intent[] next = new Intent[1];
        // Saving finishes later, so the next started activity is polled. The array lets the lambda
        // hand the intent out.
        HomeScreenTest.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(SaveActivity.class.getName(), next[0].getComponent().getClassName());
        Uri uri = Uri.parse(next[0].getStringExtra("imageUri"));
        Bitmap saved;
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(screen.frameImage.getWidth(), saved.getWidth());
        assertEquals(screen.frameImage.getHeight(), saved.getHeight());
        assertEquals(0xFF4FC3F7, saved.getPixel(2, saved.getHeight() - 3));
        // No bar has moved, so the cut-out is still the original bitmap. It keeps exactly CUT_OUT,
        // not the 198 red that the default contrast would give.
        assertEquals(CUT_OUT, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Each sticker's probe pixel keeps its colour. This shows that both stickers are drawn
        // into the saved image and that World is not hidden by Hello.
        assertEquals(Color.GREEN, saved.getPixel(helloPixel[0], helloPixel[1]));
        assertEquals(Color.BLUE, saved.getPixel(worldPixel[0], worldPixel[1]));

        SaveActivity saveScreen = Robolectric.buildActivity(SaveActivity.class, next[0]).setup().get();
        assertNotNull(((ImageView) saveScreen.findViewById(R.id.imageSaved)).getDrawable());
        saveScreen.findViewById(R.id.imageShare).performClick();
        // Share goes through a chooser: the real share intent sits in EXTRA_INTENT and must stream
        // the saved uri.
        Intent share = shadowOf(saveScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesAnOpenPanelFirstThenAsks() {
        screen.findViewById(R.id.buttonBG).performClick();
        assertEquals(View.VISIBLE, screen.bgPanel.getVisibility());
        // The first back only closes the open panel. The second one asks, and only the positive
        // answer finishes the activity.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.bgPanel.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        HomeScreenTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
