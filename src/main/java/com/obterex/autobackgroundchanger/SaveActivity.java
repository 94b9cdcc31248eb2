/*
 * Shows the picture whose content Uri string arrives in the "imageUri" extra, with a back button
 * that finishes the screen and a share button that passes the same Uri to the share chooser.
 */
package com.obterex.autobackgroundchanger;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

/**
 * Shows a saved picture (extra "imageUri") and shares it.
 */
public class SaveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // The extra must be present. The Uri is parsed once and reused by the image view and the
        // share click.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        ((ImageView) findViewById(R.id.imageSaved)).setImageURI(imageUri);
        findViewById(R.id.imageBack).setOnClickListener(v -> finish());
        findViewById(R.id.imageShare).setOnClickListener(v -> AppUtils.shareImage(imageUri, this));
    }
}
