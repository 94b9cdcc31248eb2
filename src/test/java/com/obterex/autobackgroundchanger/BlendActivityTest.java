/*
 * Robolectric tests drive BlendActivity and also check BitmapUtils directly. Each cropped photo
 * becomes a layer in relSave that holds the fitted source image and a copy of it with faded edges.
 * The static fields are cleared before every build because statics outlive a test; overlayImage is
 * whichever overlay the bars act on. Photos travel the real path: a picker result starts uCrop,
 * the crop screen runs, and its result is fed back.
 */
package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.yalantis.ucrop.UCropActivity;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    private BlendActivity blend;

    @Before
    public void open() {
        BlendActivity.sourceBitmap = null;
        BlendActivity.overlayImage = null;
        blend = Robolectric.buildActivity(BlendActivity.class).setup().get();
    }

    private ViewGroup layers() {
        return blend.findViewById(R.id.relSave);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Picks a photo in the system picker and runs it through the crop screen. */
    private ShadowActivity.IntentForResult pickAndCrop(Uri photo) {
        blend.findViewById(R.id.buttonPhotos).performClick();
        Intent pick = shadowOf(blend).getNextStartedActivityForResult().intent;
        // The picked uri is answered with a crop request rather than a layer, so the helper
        // returns that started-for-result activity.
        shadowOf(blend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return shadowOf(blend).getNextStartedActivityForResult();
    }

    private void finishCrop(ShadowActivity.IntentForResult crop) {
        // 69 is uCrop's REQUEST_CROP code.
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen really runs on the given intent. Whatever result it sets, success or
        // error, is passed back unchanged.
        shadowOf(blend).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void addPhotoLayer(Bitmap photo) throws Exception {
        int before = layers().getChildCount();
        finishCrop(pickAndCrop(HomeScreenTest.fileUri(blend, photo)));
        // The layer is added later, so the count is polled until it grows by exactly one.
        HomeScreenTest.waitFor(() -> layers().getChildCount() == before + 1);
    }

    @Test
    public void launchImageIsAddedAsALayerWithTheBlendPanelOpen() throws Exception {
        Uri photo = HomeScreenTest.fileUri(RuntimeEnvironment.getApplication(), HomeScreenTest.picture(100, 60, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendActivity.class).setData(photo);
        blend = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        // An image given as the launch intent's data becomes the first layer without going through
        // any picker.
        HomeScreenTest.waitFor(() -> layers().getChildCount() == 1);
        assertEquals(View.VISIBLE, blend.blendPanel.getVisibility());
    }

    @Test
    public void croppedPhotoBecomesALayerWhoseOverlayHasFadedEdges() throws Exception {
        addPhotoLayer(HomeScreenTest.picture(640, 480, Color.BLUE));
        ViewGroup layer = (ViewGroup) layers().getChildAt(0);
        Bitmap source = bitmapOf((ImageView) layer.getChildAt(0));
        Bitmap overlay = bitmapOf((ImageView) layer.getChildAt(1));
        // The photo is fitted to the 320-wide screen: min(320 / 640, 470 / 480) = 0.5, which gives
        // 320x240.
        assertEquals(320, source.getWidth());
        assertEquals(240, source.getHeight());
        // Column 0 lies on the edge at distance 0, so its alpha is 0. The centre lies beyond the
        // fade and keeps 255.
        assertEquals(0, Color.alpha(overlay.getPixel(0, 120)));
        assertEquals(255, Color.alpha(overlay.getPixel(160, 120)));
        // The crop kept the aspect ratio within its 1080x1920 bound.
        assertEquals(80, blend.alphaSeekBar.getMax());
        assertEquals(40, blend.alphaSeekBar.getProgress());
    }

    @Test
    public void cropErrorShowsItsMessage() {
        finishCrop(pickAndCrop(Uri.parse("file:///no/such/photo.jpg")));
        // A missing file makes the crop screen return an error whose message names the file, and
        // no layer is added.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("photo.jpg"));
        assertEquals(0, layers().getChildCount());
    }

    @Test
    public void opacityBarAsksForATouchFirstThenReblendsTheTouchedLayer() throws Exception {
        addPhotoLayer(HomeScreenTest.picture(300, 300, Color.BLUE));
        blend.opacitySeekBar.setProgress(20);
        assertFalse(blend.opacitySeekBar.isEnabled());
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());

        ViewGroup layer = (ViewGroup) layers().getChildAt(0);
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A touch down on a layer makes its overlay, child 1, the one the bars act on, and it
        // enables the bar again.
        assertSame(layer.getChildAt(1), BlendActivity.overlayImage);
        assertTrue(blend.opacitySeekBar.isEnabled());
        Bitmap before = bitmapOf(BlendActivity.overlayImage);
        blend.opacitySeekBar.setProgress(5);
        Bitmap after = bitmapOf(BlendActivity.overlayImage);
        assertNotSame(before, after);
        assertEquals(255, Color.alpha(after.getPixel(10, 150)));
        // The overlay's content description records the last fade amount from either bar: 5 here,
        // then 30 after the next bar moves.
        assertEquals("5", BlendActivity.overlayImage.getContentDescription());
        blend.alphaSeekBar.setProgress(30);
        assertEquals("30", BlendActivity.overlayImage.getContentDescription());
        // With a 30-pixel fade, x = 10 lies inside the fading border, so its alpha drops below
        // 255. With a fade of 5 it lay outside.
        assertTrue(Color.alpha(bitmapOf(BlendActivity.overlayImage).getPixel(10, 150)) < 255);

        blend.borderSeekBar.setProgress(30);
        // The border bar works on the view's image alpha, not on the pixels; a value of 30 is
        // expected to give 70.
        assertEquals(70, BlendActivity.overlayImage.getImageAlpha());

        addPhotoLayer(HomeScreenTest.picture(200, 100, Color.RED));
        ImageView added = (ImageView) ((ViewGroup) layers().getChildAt(1)).getChildAt(1);
        // A newly added layer becomes the one the bars act on, so this re-blends the red layer and
        // not the first one.
        blend.opacitySeekBar.setProgress(10);
        Bitmap shown = bitmapOf(added);
        // 200x100 fitted to 320 wide is 320x160, and its centre at (160, 80) stays full red.
        assertEquals(160, shown.getHeight());
        BackgroundActivityTest.assertChannels(255, 0, 0, shown.getPixel(160, 80));
    }

    @Test
    public void tilesFlipTextAndBackWork() throws Exception {
        addPhotoLayer(HomeScreenTest.picture(200, 100, Color.BLUE));
        blend.findViewById(R.id.buttonOverlay).performClick();
        BackgroundActivityTest.tapItem(blend.overlayRecycler, 0);
        assertEquals(R.drawable.o0, BackgroundActivityTest.resourceOf(blend.overlayView.getDrawable()));

        blend.findViewById(R.id.buttonFlip).performClick();
        assertEquals(180f, BlendActivity.overlayImage.getRotationY(), 0);

        blend.findViewById(R.id.buttonBG).performClick();
        BackgroundActivityTest.tapItem(blend.bgRecycler, 2);
        // Tile 2's background loads later, so the frame is polled until the tile's expected colour
        // shows.
        HomeScreenTest.waitFor(() -> blend.frameImage.getDrawable() instanceof BitmapDrawable
                && bitmapOf(blend.frameImage).getPixel(5, 5) == 0xFF81C784);
        BackgroundActivityTest.tapItem(blend.bgRecycler, 0);
        Intent pick = shadowOf(blend).getNextStartedActivityForResult().intent;
        // Here tile 0 uses ACTION_PICK, unlike BackgroundActivity's content picker. The picked
        // image must show as soon as the result arrives.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(blend).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(HomeScreenTest.fileUri(blend, HomeScreenTest.picture(20, 20, Color.GREEN))));
        assertEquals(Color.GREEN, bitmapOf(blend.frameImage).getPixel(5, 5));

        blend.findViewById(R.id.buttonText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tatootext)).setText("Hello");
        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals(1, blend.layers.size());

        // The first back closes the background panel. The second one asks, and the positive answer
        // finishes the activity.
        blend.onBackPressed();
        assertEquals(View.GONE, blend.bgPanel.getVisibility());
        blend.onBackPressed();
        HomeScreenTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(blend.isFinishing());
    }

    @Test
    public void saveWritesTheLayersAtTheFramesSizeAndOpensTheSaveScreen() throws Exception {
        // The capture area must match the frame both before and after the background changes size.
        assertCaptureAreaIsTheFrame();
        addPhotoLayer(HomeScreenTest.picture(320, 480, Color.BLUE));
        blend.findViewById(R.id.buttonBG).performClick();
        BackgroundActivityTest.tapItem(blend.bgRecycler, 0);
        shadowOf(blend).receiveResult(shadowOf(blend).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(HomeScreenTest.fileUri(blend, HomeScreenTest.picture(300, 400, Color.GREEN))));
        shadowOf(Looper.getMainLooper()).idle();
        assertCaptureAreaIsTheFrame();
        blend.findViewById(R.id.imageSave).performClick();
        Intent[] next = new Intent[1];
        HomeScreenTest.waitFor(() -> (next[0] = shadowOf(blend).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(SaveActivity.class.getName()));
        Bitmap saved;
        try (InputStream in = blend.getContentResolver().openInputStream(Uri.parse(next[0].getStringExtra("imageUri")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(blend.frameImage.getWidth(), saved.getWidth());
        assertEquals(blend.frameImage.getHeight(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre must be clearly blue, because the photo layer is drawn over the green
        // background.
        assertTrue(Color.blue(centre) > Color.red(centre) + 60);
    }

    @Test
    public void aBackgroundJustTallerThanWideFitsTheScreenWidth() throws Exception {
        blend.findViewById(R.id.buttonBG).performClick();
        BackgroundActivityTest.tapItem(blend.bgRecycler, 0);
        shadowOf(blend).receiveResult(shadowOf(blend).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(HomeScreenTest.fileUri(blend, HomeScreenTest.picture(300, 301, Color.GREEN))));
        shadowOf(Looper.getMainLooper()).idle();
        // min(320 / 300, 470 / 301) picks the width ratio. The width lands on 320, and the height
        // 301 * 1.0667 = 321.07 rounds to 321.
        assertEquals(320, blend.frameImage.getWidth());
        assertEquals(321, blend.frameImage.getHeight());
    }

    private void assertCaptureAreaIsTheFrame() {
        assertEquals(blend.frameImage.getWidth(), blend.captureLayout.getWidth());
        assertEquals(blend.frameImage.getHeight(), blend.captureLayout.getHeight());
    }

    @Test
    public void applyBlendFadesTheEdgesOverTheAmount() {
        Bitmap bitmap = HomeScreenTest.picture(10, 6, Color.RED);
        Bitmap blended = BitmapUtils.applyBlend(bitmap, 2);
        // Amount 2 on a 10x6 bitmap: column 0 has distance 0, so alpha 0. Column 1 gets 255 * 1 /
        // 2 = 127. Column 2 is no longer under 2 and keeps 255.
        assertEquals(0, Color.alpha(blended.getPixel(0, 3)));
        assertEquals(127, Color.alpha(blended.getPixel(1, 3)));
        assertEquals(255, Color.alpha(blended.getPixel(2, 3)));
        // (5, 4) is one row from the bottom edge, since height - 1 - 4 = 1, so it also fades to
        // 127.
        assertEquals(127, Color.alpha(blended.getPixel(5, 4)));
        // The colour channels are kept; forcing alpha to full makes the comparison look only at
        // RGB.
        assertEquals(Color.RED, blended.getPixel(5, 2) | 0xFF000000);
        // The input bitmap stays unchanged because the result is built from a separate pixel
        // array.
        assertEquals(255, Color.alpha(bitmap.getPixel(0, 0)));
    }

    @Test
    public void scaleBitmapFitsTheScreenKeepingTheAspectRatio() {
        Bitmap wide = BitmapUtils.scaleBitmap(HomeScreenTest.picture(1000, 500, Color.RED), 320, 470);
        assertEquals(320, wide.getWidth());
        assertEquals(160, wide.getHeight());
        Bitmap tall = BitmapUtils.scaleBitmap(HomeScreenTest.picture(100, 470, Color.RED), 320, 470);
        // 100x470 already fits: min(3.2, 1.0) = 1, so it keeps its size.
        assertEquals(100, tall.getWidth());
        assertEquals(470, tall.getHeight());
    }

    @Test
    public void addImageLayerSetsTheSliderRangeFromTheShorterSide() {
        blend.addImageLayer(HomeScreenTest.picture(320, 240, Color.RED));
        assertEquals(80, blend.alphaSeekBar.getMax());
        // Fitted to the 320x470 screen: 320x427.
        blend.addImageLayer(HomeScreenTest.picture(240, 320, Color.RED));
        // A shorter side of 320 gives 320 / 3 = 106 with integer division.
        assertEquals(106, blend.alphaSeekBar.getMax());
        blend.addImageLayer(HomeScreenTest.picture(300, 300, Color.RED));
        assertEquals(106, blend.alphaSeekBar.getMax());
        // 300x300 fits as 320x320, which gives the same 106, and the progress starts at half, 53.
        assertEquals(53, blend.alphaSeekBar.getProgress());
    }
}
