/*
 * Home screen that sends a picked photo to the erase or blend screen and shows two horizontal
 * galleries. Each erase button first stores its removal method in the shared settings and then
 * opens the system content picker. The pick comes back to onActivityResult, which forwards the
 * picked Uri to the screen chosen by the request code. Both lists are rebuilt on every resume, so
 * files or media added or deleted on other screens appear on return.
 */
package com.obterex.autobackgroundchanger;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.ImageListAdapter;
import settings.AppSettings;
import utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: erase a picked photo by hand or automatically, blend a picked photo, settings, and
 * the erased cut-outs (type 1, files) and saved pictures (type 0, content Uris).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes for the content picker. onActivityResult maps PICK_ERASE to the erase screen
     * and PICK_BLEND to the blend screen; any other code, such as 100, starts nothing.
     */
    static final int PICK_ERASE = 1;
    static final int PICK_BLEND = 2;

    private RecyclerView erasedList;
    private RecyclerView savedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Manual erase stores removal method 0 and automatic erase stores 1 before the picker
        // opens, so the erase screen can read the choice from AppSettings.
        findViewById(R.id.btnManualErase).setOnClickListener(v -> pickEraseMethod(0));
        findViewById(R.id.btnAutoErase).setOnClickListener(v -> pickEraseMethod(1));
        findViewById(R.id.btnBlend).setOnClickListener(v -> pickPhoto(PICK_BLEND));
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        erasedList = findViewById(R.id.recyclerErased);
        savedList = findViewById(R.id.recyclerSaved);
        erasedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        savedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adapters are built anew on each resume rather than once, so the lists match the current
        // folder and media store. Type 1 takes file paths and type 0 takes content Uri strings.
        erasedList.setAdapter(new ImageListAdapter(erasedImages(), 1, this));
        savedList.setAdapter(new ImageListAdapter(savedImages(), 0, this));
    }

    private void pickEraseMethod(int removalMethod) {
        // The setting is process-wide and overwritten on every press, so the last button pressed
        // decides.
        AppSettings.getInstance().setRemovalMethod(removalMethod);
        pickPhoto(PICK_ERASE);
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the system deleted a saved picture; the list is read again in onResume.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Image deleted successfully", Toast.LENGTH_LONG).show();
        }
        // A cancelled pick, or a result with no data or no Uri, ends here.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Example: request 2 with an OK result and a Uri starts BlendActivity with that Uri as its
        // data; request 100 maps to null and nothing starts.
        Class<?> screen = requestCode == PICK_ERASE ? EraseActivity.class : requestCode == PICK_BLEND ? BlendActivity.class : null;
        if (screen != null) {
            startActivity(new Intent(this, screen).setData(data.getData()));
        }
    }

    /**
     * Paths of the erased PNGs, newest first.
     */
    private ArrayList<String> erasedImages() {
        ArrayList<String> paths = new ArrayList<>();
        // Only names ending in .png count. listFiles returns null when the folder can't be listed,
        // and that leaves the list empty.
        File[] files = AppUtils.getOutputDirectory(this).listFiles((dir, name) -> name.endsWith(".png"));
        if (files != null) {
            // Sorts by modification time with the larger value first, so the most recent cut-out
            // is at index 0.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Content Uris of the pictures this app saved to the shared image store, newest first.
     */
    private ArrayList<String> savedImages() {
        ArrayList<String> uris = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID};
        // Selects images whose relative path starts with the save folder, since LIKE has a
        // trailing %, so subfolders match too. Rows come newest first by date added.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?", new String[]{AppUtils.SAVE_FOLDER + "%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Only the _ID column is read. Appending it to the images collection Uri gives the
                // picture's content Uri as a string.
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString());
            }
        }
        return uris;
    }
}
