/*
 * Static helpers for the screens, plus one static bitmap slot. Saving goes through the media
 * store: a record is inserted for the picture, then the compressed bitmap is streamed into the
 * returned Uri. The home screen's saved list reads those Uris back from the save folder. Deletion,
 * sharing, e-mail, store pages and the more-apps list each build an intent or a dialog and hand it
 * to the system.
 */
package utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.RemoteConfigManager;
import gallery.MoreAppsAdapter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared helpers: ads switch, saving and sharing pictures, store pages and app sharing.
 */
public final class AppUtils {
    public static final String FEEDBACK_EMAIL = "feedback@studio.example";
    /**
     * Remote config key of the more-apps list: a JSON array of objects with appIcon, appName,
     * appDesc and package.
     */
    public static final String MORE_APPS_KEY = "more_apps";
    /**
     * Folder of the shared image store that this app saves its pictures in.
     */
    public static final String SAVE_FOLDER = Environment.DIRECTORY_PICTURES + "/AutoBackgroundChanger";

    /**
     * The last edited cut-out of the background screen.
     */
    public static Bitmap editedBitmap;

    private AppUtils() {
    }

    /**
     * Ads show unless the user is ad-free.
     */
    public static boolean canShowAds(Context context) {
        // Builds a fresh preferences wrapper on each call, so a change to the ad-free flag applies
        // at the next check.
        return !AppPreferences.getInstance(context).isAdFree();
    }

    /**
     * Writes the bitmap into the shared image store and returns its content Uri.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType,
                                 String displayName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from Android 10, so earlier versions get no folder set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, SAVE_FOLDER);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when no record can be created; throwing IOException gives callers
        // one failure path.
        if (uri == null) {
            throw new IOException("Failed to create a new MediaStore record.");
        }
        try (OutputStream stream = resolver.openOutputStream(uri)) {
            // Quality 100 is the highest, and PNG ignores it. A null stream or a failed compress
            // throws, and try-with-resources closes the stream either way.
            if (stream == null || !bitmap.compress(format, 100, stream)) {
                throw new IOException("Failed to save the bitmap.");
            }
        }
        return uri;
    }

    /**
     * Asks the system to delete media the app may not own; the answer comes to onActivityResult
     * with requestCode, and false is returned. Before Android 11 the media are deleted directly,
     * and true is returned.
     */
    public static boolean deleteMediaUris(Activity activity, List<Uri> uris, int requestCode)
            throws IntentSender.SendIntentException {
        ContentResolver resolver = activity.getContentResolver();
        // Android 11 and later send the whole list through one system confirmation built by
        // createDeleteRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent request = MediaStore.createDeleteRequest(resolver, uris);
            // Passes no fill-in intent, flags or extras, so only the caller's request code
            // identifies the result.
            activity.startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0);
            return false;
        }
        for (Uri uri : uris) {
            // The row count each delete returns is ignored.
            resolver.delete(uri, null, null);
        }
        return true;
    }

    public static void shareImage(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share image via"));
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flag 0 asks only for basic info; finding the package means installed, and
            // NameNotFoundException means absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store app's page for the package, or the store's web page without a store app.
     */
    public static void openPlayStore(Context context, String packageName) {
        // The market scheme opens a store app directly; NEW_TASK lets a context that isn't an
        // activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Folder of the erased cut-outs, made when missing.
     */
    public static File getOutputDirectory(Context context) {
        // Lives under the app's external files directory, which needs no storage permission and is
        // removed with the app.
        File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Erased");
        // The result of mkdirs is ignored; it also returns false when the folder already exists.
        directory.mkdirs();
        return directory;
    }

    /**
     * Sends to the fixed feedback address with a fixed subject.
     */
    public static void sendFeedback(Context context) {
        sendEmail(context, FEEDBACK_EMAIL, "Feedback : Background Eraser v3.6");
    }

    /**
     * Lets the user pick an e-mail app for a message to the address.
     */
    public static void sendEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        intent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(intent, "Select Email Sending App :"));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "Change photo backgrounds: https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share app via"));
    }

    /**
     * Lists the apps of the remote config's more-apps array; a missing or malformed array lists
     * none.
     */
    public static void openMoreApps(Context context) {
        JSONArray apps;
        try {
            apps = new JSONArray(RemoteConfigManager.getInstance().getString(MORE_APPS_KEY));
        } catch (JSONException e) {
            // Text that isn't a JSON array throws JSONException and falls back to an empty array,
            // so the dialog still opens with no rows.
            apps = new JSONArray();
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new MoreAppsAdapter(context, apps));
        // Close has no listener, so the builder's default behaviour dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("More Apps").setView(list).setNegativeButton("Close", null).show();
    }
}
