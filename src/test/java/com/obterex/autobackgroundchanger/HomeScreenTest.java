/*
 * Exercises the home screen, the image viewer and the removal-method choice under Robolectric.
 * Before each test, two PNG files go into the app's output directory and two blue pictures go
 * through AppUtils.saveBitmap; then a new MainActivity is built so its two lists read them. Tests
 * lay out the RecyclerViews by hand to get view holders, click the item buttons, answer dialogs
 * through press, and inspect the started intents and toasts. The static helpers picture, fileUri,
 * waitFor and press are shared with EraseActivityTest.
 */
package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The controller is kept so that a test can pause and resume the same activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> homeScreen;
    private MainActivity home;
    /**
     * Files and URIs are kept in creation order. The viewer test builds its path list from erased,
     * so position 1 there is erased.get(1).
     */
    private final ArrayList<File> erased = new ArrayList<>();
    private final ArrayList<Uri> saved = new ArrayList<>();

    static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A picture written to a file, as a picker would hand it over. */
    static Uri fileUri(android.content.Context context, Bitmap bitmap) throws Exception {
        // A temp file gives each call its own name in the cache directory, so repeated photos do
        // not overwrite each other.
        File file = File.createTempFile("picked", ".png", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs Glide's background work and the main thread until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        // Up to 500 rounds of a 20 ms sleep followed by a main-looper idle, about 10 s in total;
        // the test fails through the assertion if the condition never holds.
        for (int i = 0; i < 500 && !held; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }

    @Before
    public void putImagesThere() throws Exception {
        // This first activity only supplies a Context for the output directory. The one used by
        // the tests is built after the files exist.
        home = Robolectric.buildActivity(MainActivity.class).create().get();
        for (int i = 0; i < 2; i++) {
            File file = new File(AppUtils.getOutputDirectory(home), "Image" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture(40, 30, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            erased.add(file);
            // Saved pictures come back as URIs from saveBitmap, while erased images are plain
            // files, so the two lists are fed by different kinds of entries.
            saved.add(AppUtils.saveBitmap(home, picture(40, 30, Color.BLUE), Bitmap.CompressFormat.PNG, "image/png", "Saved" + i + ".png"));
        }
        homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeScreen.get();
    }

    private RecyclerView list(int id) {
        RecyclerView list = home.findViewById(id);
        // Measuring with zero specs and laying out at 1000x400 makes the list bind view holders,
        // which item() needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        return list;
    }

    @Test
    public void homeListsErasedAndSavedImagesAndReadsThemAgainWhenShownAgain() throws Exception {
        assertEquals(2, list(R.id.recyclerErased).getAdapter().getItemCount());
        assertEquals(2, list(R.id.recyclerSaved).getAdapter().getItemCount());
        AppUtils.saveBitmap(home, picture(4, 4, Color.BLUE), Bitmap.CompressFormat.PNG, "image/png", "Later.png");
        // A third saved picture shows up after pause and resume, so the list is read again when
        // the screen comes back.
        homeScreen.pause().resume();
        assertEquals(3, list(R.id.recyclerSaved).getAdapter().getItemCount());
    }

    private Intent pickedAndOpened(int buttonId) {
        home.findViewById(buttonId).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer carries saved.get(0), and the opened screen must receive that same
        // URI as its data.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(saved.get(0)));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(saved.get(0), opened.getData());
        return opened;
    }

    @Test
    public void buttonsPickAPhotoForTheEraserOrTheBlenderAndOpenSettings() {
        assertEquals(EraseActivity.class.getName(), pickedAndOpened(R.id.btnAutoErase).getComponent().getClassName());
        // The auto button stores removal method 1 and the manual button stores 0, the values
        // EraseActivityTest passes to launch.
        assertEquals(1, settings.AppSettings.getInstance().getRemovalMethod());
        assertEquals(EraseActivity.class.getName(), pickedAndOpened(R.id.btnManualErase).getComponent().getClassName());
        assertEquals(0, settings.AppSettings.getInstance().getRemovalMethod());
        assertEquals(BlendActivity.class.getName(), pickedAndOpened(R.id.btnBlend).getComponent().getClassName());
        home.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private android.view.View item(int listId, int position, int viewId) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the intent that the chooser was asked to offer.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Presses a button of the newest dialog, as a user's tap is handled. */
    static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs the work the button click posted, such as dismissing the dialog or deleting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnImageOpensTheViewerAtThatPosition() {
        item(R.id.recyclerErased, 1, R.id.imageView).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // Type 1 marks the erased list, and imageList holds one entry for each erased file.
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(erased.size(), intent.getStringArrayListExtra("imageList").size());
    }

    @Test
    public void shareSendsTheImageUriThroughFileProviderForFiles() {
        item(R.id.recyclerSaved, 0, R.id.imgShare).performClick();
        Intent send = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved.get(0), send.getParcelableExtra(Intent.EXTRA_STREAM));

        item(R.id.recyclerErased, 0, R.id.imgShare).performClick();
        Uri fileUri = chosen(shadowOf(home).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        // Saved entries are shared with their own URI, while erased files are shared through a
        // content URI under the package's provider authority.
        assertEquals("content", fileUri.getScheme());
        assertEquals(home.getPackageName() + ".provider", fileUri.getAuthority());
    }

    @Test
    public void deletingAnErasedImageAsksFirst() {
        RecyclerView list = list(R.id.recyclerErased);
        String first = erased.get(0).getAbsolutePath();
        item(R.id.recyclerErased, 0, R.id.imgDelete).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        item(R.id.recyclerErased, 0, R.id.imgDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, erased.stream().filter(File::exists).count());
        assertEquals("Image deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** The system's media provider, as far as it answers a delete request. */
    static class MediaDeleteRequests extends android.content.ContentProvider {
        final ArrayList<Uri> requested = new ArrayList<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Every key is scanned and only ClipData values are collected, so the name of the
            // extra does not matter.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof android.content.ClipData) {
                    android.content.ClipData uris = (android.content.ClipData) extras.get(key);
                    for (int i = 0; i < uris.getItemCount(); i++) {
                        requested.add(uris.getItemAt(i).getUri());
                    }
                }
            }
            android.os.Bundle result = new android.os.Bundle();
            result.putParcelable("result", android.app.PendingIntent.getActivity(getContext(), 0,
                    new Intent("android.provider.action.DELETE_REQUEST"), android.app.PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void deletingASavedPictureWaitsForTheSystemsAnswer() {
        MediaDeleteRequests media = new MediaDeleteRequests();
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "media";
        media.attachInfo(home, info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        // Deleting the second saved picture sends one request and starts the returned intent
        // sender with request code 100. The list and the toasts stay unchanged until the result
        // comes back.
        item(R.id.recyclerSaved, 1, R.id.imgDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(saved.get(1), media.requested.get(0));
        assertEquals(100, shadowOf(home).getLastIntentSenderRequest().requestCode);
        assertEquals(2, list(R.id.recyclerSaved).getAdapter().getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A cancelled result does nothing; only RESULT_OK shows the success toast.
        shadowOf(home).callOnActivityResult(100, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(home).callOnActivityResult(100, android.app.Activity.RESULT_OK, null);
        assertEquals("Image deleted successfully", ShadowToast.getTextOfLatestToast());

        ArrayList<String> uris = new ArrayList<>();
        saved.forEach(u -> uris.add(u.toString()));
        Intent intent = new Intent(home, ViewImageActivity.class).putStringArrayListExtra("imageList", uris);
        // The viewer starts at position 0, so its delete requests saved.get(0), and the viewer
        // finishes only after RESULT_OK.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.imageDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(saved.get(0), media.requested.get(1));
        assertFalse(viewer.isFinishing());
        shadowOf(viewer).callOnActivityResult(100, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(viewer.isFinishing());
        shadowOf(viewer).callOnActivityResult(100, android.app.Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void addBackgroundOpensTheBackgroundChangerWithThatBitmap() throws Exception {
        // Clearing the static field first lets waitFor tell the new bitmap from one left behind by
        // another test.
        EraseActivity.savedBitmap = null;
        item(R.id.recyclerErased, 0, R.id.imgAddBg).performClick();
        waitFor(() -> EraseActivity.savedBitmap != null);
        // The bitmap is loaded from erased.get(0), which is red all over.
        assertEquals(Color.RED, EraseActivity.savedBitmap.getPixel(5, 5));
        assertEquals(BackgroundActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerDeleteOnAnEmptyListSaysImageNotFound() {
        Intent intent = new Intent(home, ViewImageActivity.class).putStringArrayListExtra("imageList", new ArrayList<>());
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.imageDelete).performClick();
        // An empty list makes delete show this toast and no dialog.
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerDeletesTheShownFileAfterYes() {
        ArrayList<String> paths = new ArrayList<>();
        erased.forEach(f -> paths.add(f.getAbsolutePath()));
        Intent intent = new Intent(home, ViewImageActivity.class).putStringArrayListExtra("imageList", paths)
                .putExtra("position", 1).putExtra("type", 1);
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.imageDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(erased.get(0).exists());
        assertFalse(erased.get(1).exists());
        assertTrue(viewer.isFinishing());
    }
}
