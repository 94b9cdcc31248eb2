/*
 * Drives an image editing screen that shows the bitmap held in EraseActivity.savedBitmap in a
 * collage view alongside a background image, an overlay image and added sticker bitmaps. The user
 * can pick backgrounds, overlays, colour tints, stickers and text, adjust brightness, contrast,
 * saturation and opacity, flip the collage, and save. onCreate calls initViews to wire the panels,
 * seek bars and lists, and onClick and onProgressChanged route the activity's button and seek bar
 * events. Adjusted bitmaps are rebuilt from EraseActivity.savedBitmap each time and published to
 * AppUtils.editedBitmap. Saving captures captureLayout into MyApplication.sharedBitmap, writes it
 * off the main thread and then opens SaveActivity.
 */
package com.obterex.autobackgroundchanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obterex.autobackgroundchanger.view.ProportionalImageView;
import com.obterex.autobackgroundchanger.view.background.CollageView;

import gallery.BackgroundPickerAdapter;

import app.ads.AdManager;
import utils.AppUtils;
import utils.RecyclerItemClickListener;

import sticker.StickerView;
import sticker.TextEditController;

import touch.MultiTouchListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Acts as the click listener for the panel buttons, reset icons, save and back icons and
 * captureLayout, and as the change listener for the four adjustment seek bars; both callbacks
 * dispatch on the view id.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /*
    .............*  VARIABLE DECLARATION  *...............
     */

    public ArrayList stickers;
    /**
     * The sticker currently in edit mode, or null before any sticker exists. Most actions switch
     * it out of edit mode first, and setActiveSticker keeps at most one sticker in edit mode at a
     * time.
     */
    public StickerView activeSticker;

    /**
     * Container whose drawing becomes the saved image. New stickers are added into it as children,
     * so they appear in the capture, and its size is matched to frameImage by the dimension
     * listener in initViews.
     */
    RelativeLayout captureLayout;

    /**
     * Background image view. The size it reports drives the size of captureLayout, and its image,
     * background and tint are replaced by the background list, the gallery result and the colour
     * picker.
     */
    ProportionalImageView frameImage;
    ImageView overlayImage;

    RecyclerView overlayRecycler, bgRecycler, stickerRecycler;

    LinearLayout blendButton, colorButton, bgButton, overlayButton, stickerButton, textButton, flipButton;
    LinearLayout overlayPanel, bgPanel, stickerPanel, blendPanel;

    /**
     * Background choices shown in the background list. Index 0 is never loaded as a background
     * because tapping it opens the gallery instead; index 1 is the default and the base image for
     * colour tints.
     */
    Integer[] bgDrawables = {R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
            R.drawable.bg7, R.drawable.bg8};
    /**
     * Overlay choices. Tapping index 0 shows R.drawable.o0 rather than the listed ic_none entry.
     */
    Integer[] overlayDrawables = {R.drawable.ic_none, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o7, R.drawable.o8,
            R.drawable.o9, R.drawable.o10};

    /**
     * Starting seek bar values, which the reset icons in onClick restore. With them,
     * applyColorMatrix adds no brightness offset (127 - 127 = 0) and the saturation factor is 256
     * / 256 = 1, so the image is unchanged apart from a contrast scale of 127 / 128.
     */
    int brightness = 127, contrast = 63, opacity = 0, saturation = 256;

    CollageView collageView;

    FrameLayout saveLayout;

    SeekBar opacitySeekBar, brightnessSeekBar, contrastSeekBar, saturationSeekBar;
    ImageView resetOpacityButton, resetBrightnessButton, resetContrastButton, resetSaturationButton;

    ImageView saveButton, imageBack;
    /**
     * Resource ids for the sticker list. As declared it is empty, so that list starts with no
     * entries, and its click handler indexes into this same array.
     */
    Integer[] stickerDrawables = new Integer[0];
    TextEditController textStickerController;
    private ProgressBar saveProgress;
    /**
     * Flip state used by buttonFlip; starting at true means the first tap turns the collage to 180
     * degrees.
     */
    boolean flipped = true;
    /**
     * Screen size in pixels, read from the default display in onCreate.
     */
    int screenHeight, screenWidth;
    /*
    ...........* END VARIABLE DECLARATION *........
     */


    /*
    .............*  RESETS ALL BOTTOM PANEL BUTTONS AND HIGHLIGHTS THE GIVEN ONE *..............
    */

    private void highlightButton(LinearLayout buttonName) {
        // Every bottom button is first reset to the accent colour, so at most one stays
        // highlighted afterwards.
        bgButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        blendButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        colorButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        flipButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        overlayButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        stickerButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        textButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // A null argument leaves all buttons in the reset colour, which the flip button and
        // onBackPressed rely on.
        if (buttonName != null) {
            //  highlight clicked button
            buttonName.setBackgroundColor(getResources().getColor(R.color.opt_selected));
        }
    }

    /**
     * Static accessor that SaveImageTask uses to show and hide the progress bar of the given
     * activity. The field is assigned in onCreate after initViews, so it is null until then.
     */
    static ProgressBar getSaveProgress(BackgroundActivity activity) {
        return activity.saveProgress;
    }

    /*
    .............*  INITIALIZES ALL VIEWS HERE *..............
     */

    private void initViews() {

        // The seek bar listeners are attached before the starting progress is set, so setProgress
        // here can already run onProgressChanged while collageView is still unassigned. The
        // opacity case checks for null, and the other cases run inside try blocks.
        opacitySeekBar = findViewById(R.id.opacitySeekbar);
        opacitySeekBar.setOnSeekBarChangeListener(this);

        brightnessSeekBar = findViewById(R.id.brightnessSeekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        contrastSeekBar = findViewById(R.id.contrastSeekbar);
        contrastSeekBar.setOnSeekBarChangeListener(this);

        saturationSeekBar = findViewById(R.id.saturationSeekbar);
        saturationSeekBar.setOnSeekBarChangeListener(this);

        opacitySeekBar.setProgress(opacity);
        brightnessSeekBar.setProgress(brightness);
        contrastSeekBar.setProgress(contrast);
        saturationSeekBar.setProgress(saturation);

        resetOpacityButton = findViewById(R.id.imageResetOpacity);
        resetBrightnessButton = findViewById(R.id.imageResetBrightness);
        resetContrastButton = findViewById(R.id.imageResetContrast);
        resetSaturationButton = findViewById(R.id.imageResetSaturation);

        resetOpacityButton.setOnClickListener(this);
        resetBrightnessButton.setOnClickListener(this);
        resetContrastButton.setOnClickListener(this);
        resetSaturationButton.setOnClickListener(this);

        saveLayout = findViewById(R.id.relSave);
        captureLayout = findViewById(R.id.captureLayout);
        collageView = findViewById(R.id.collageView);
        saveButton = findViewById(R.id.imageSave);
        saveButton.setOnClickListener(this);
        frameImage = findViewById(R.id.frameImage);

        // Whenever frameImage reports new dimensions, captureLayout's layout params take the same
        // width and height, so the saved capture matches the background image's size. The params
        // are touched only when a value differs, so repeated reports of the same size do not
        // request layout again.
        frameImage.setChangeDimensionsInterface(new ProportionalImageView.DimensionsChangeListener() {
            @Override
            public void onDimensionsChanged(int width, int height) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) captureLayout.getLayoutParams();
                if (layoutParams.width != width || layoutParams.height != height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    // Set during a measure pass, so captureLayout is laid out again afterwards.
                    captureLayout.post(captureLayout::requestLayout);
                }
            }
        });

        // Starts with bgDrawables[1] as the background image.
        frameImage.setImageResource(bgDrawables[1]);

        overlayImage = findViewById(R.id.imageOverlay);
        stickerPanel = findViewById(R.id.linearStickers);
        bgPanel = (LinearLayout) findViewById(R.id.linearBG);
        overlayPanel = (LinearLayout) findViewById(R.id.linearOverlay);
        blendPanel = (LinearLayout) findViewById(R.id.linearBlend);
        blendButton = (LinearLayout) findViewById(R.id.buttonBlend);
        colorButton = (LinearLayout) findViewById(R.id.buttonColor);
        bgButton = (LinearLayout) findViewById(R.id.buttonBG);
        overlayButton = (LinearLayout) findViewById(R.id.buttonOverlay);
        stickerButton = (LinearLayout) findViewById(R.id.buttonSticker);
        textButton = (LinearLayout) findViewById(R.id.buttonText);
        flipButton = (LinearLayout) findViewById(R.id.buttonFlip);

        captureLayout.setOnClickListener(this);
        blendButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        // If EraseActivity.savedBitmap is set, it becomes the collage image and the blend panel
        // starts hidden. The adjustment cases in onProgressChanged read the same static bitmap, so
        // it has to stay set for them to redraw.
        if (getIntent() != null) {
            if (EraseActivity.savedBitmap != null) {
                setCollageImage(EraseActivity.savedBitmap);
                blendButton.setSelected(false);
                blendPanel.setVisibility(View.GONE);
            }
        }

        stickerRecycler = (RecyclerView) findViewById(R.id.recyclerSticker);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(BackgroundActivity.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(horizontalLayoutManager);
        // The sticker list uses the same adapter class as the background and overlay lists, fed
        // with stickerDrawables.
        stickerRecycler.setAdapter(new BackgroundPickerAdapter(BackgroundActivity.this, stickerDrawables));
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(BackgroundActivity.this, stickerRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {

                    // Decodes the tapped sticker resource and opens a StickerDialog for it. Any
                    // exception, such as an out-of-range position, is printed and no dialog opens.
                    StickerDialog d = new StickerDialog(BitmapFactory.decodeResource(getResources(), stickerDrawables[position]));
                    d.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        /*
    .............*  INITIALIZES BG RECYCLER HERE *..............
     */


        bgRecycler = (RecyclerView) findViewById(R.id.recyclerBG);
        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(BackgroundActivity.this);
        horizontalLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgRecycler.setLayoutManager(horizontalLayoutManager2);
        bgRecycler.setAdapter(new BackgroundPickerAdapter(BackgroundActivity.this, bgDrawables));
        bgRecycler.setItemAnimator(new DefaultItemAnimator());
        bgRecycler.addOnItemTouchListener(new RecyclerItemClickListener(BackgroundActivity.this, bgRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Position 0 opens the gallery picker; the chosen image arrives in
                // onActivityResult with request code 6.
                if (position == 0) {
                    pickImageFromGallery();
                } else {
                    // Clearing the background and applying a colour filter of 0 remove an earlier
                    // colour-picker tint, because a fully transparent SRC_ATOP tint leaves pixels
                    // unchanged. Glide then loads the resource into frameImage asynchronously.
                    frameImage.setBackgroundResource(0);
                    frameImage.setColorFilter(0);
                    Glide.with(getApplicationContext())
                            .load(bgDrawables[position])
                            .into(frameImage);

                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        /*
    .............*  INITIALIZES OVERLAY RECYCLER HERE *..............
     */

        overlayRecycler = (RecyclerView) findViewById(R.id.recyclerOverlay);
        LinearLayoutManager horizontalLayoutManager3 = new LinearLayoutManager(BackgroundActivity.this);
        horizontalLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        overlayRecycler.setLayoutManager(horizontalLayoutManager3);
        overlayRecycler.setAdapter(new BackgroundPickerAdapter(BackgroundActivity.this, overlayDrawables));
        overlayRecycler.setItemAnimator(new DefaultItemAnimator());
        overlayRecycler.addOnItemTouchListener(new RecyclerItemClickListener(BackgroundActivity.this, overlayRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Position 0 clears the overlay by showing R.drawable.o0; other positions show the
                // matching overlay resource.
                if (position == 0) {
                    try {
                        overlayImage.setImageResource(R.drawable.o0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    overlayImage.setImageResource(overlayDrawables[position]);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /*
    .............*  APPLY COLOR MATRIX TO BITMAP *...............
     */
    public static Bitmap applyColorMatrix(Bitmap source, float contrast, float brightness) {

        // Brightness becomes an offset added to red, green and blue, centred on 127. A value of
        // 200 adds 73 and a value of 27 subtracts 100; results are clamped to 0..255 when drawn.
        float brightnessTemp = brightness - 127;
        // Contrast becomes a channel multiplier: 63 gives 127 / 128, about 0.99; 0 gives 0.5; 192
        // gives 2.0. Alpha passes through unchanged in the last row.
        float contrastTemp = (contrast + 64) / 128;

        ColorMatrix cmContrast = new ColorMatrix(new float[]
                {
                        contrastTemp, 0, 0, 0, brightnessTemp,
                        0, contrastTemp, 0, 0, brightnessTemp,
                        0, 0, contrastTemp, 0, brightnessTemp,
                        0, 0, 0, 1, 0
                });

        // Draws the source through the filter into a new bitmap of the same size and config, so
        // this method leaves the source as it is and it can serve as the base for every later
        // adjustment. A null source throws here, and the callers in onProgressChanged catch it.
        Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas c = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cmContrast));
        c.drawBitmap(source, 0, 0, paint);

        return resultBitmap;
    }

    /*
    .............*  SHOWS A COLOR PICKER AND TINTS THE FRAME WITH THE CHOSEN COLOR *...............
     */
    private void showColorPicker() {

        // Opens a colour wheel that starts at white. Only the positive button acts: it restores
        // bgDrawables[1] as the background, clears any background drawable and tints the image
        // with the chosen colour. The tint therefore lands on that default image, not on a gallery
        // or listed choice.
        ColorPickerDialogBuilder
                .with(BackgroundActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] backgroundResource) {
                frameImage.setImageResource(bgDrawables[1]);
                frameImage.setBackgroundResource(0);
                frameImage.setColorFilter(selectedColor);
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }


    /*
    .............*  START OF CLICK LISTENER HERE *...............
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Before most panel and save actions the active
        // sticker leaves edit mode, so no sticker stays in edit mode while another tool is in use.
        switch (v.getId()) {

            case R.id.captureLayout:
                // Tapping the capture area takes the active sticker out of edit mode.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                break;

            case R.id.imageBack:
                showExitDialog();
                break;


            // Each reset sets its bar back to the starting value. When the value changes,
            // setProgress calls onProgressChanged, which redraws the image as if the user had
            // moved the bar.
            case R.id.imageResetSaturation:
                saturationSeekBar.setProgress(256);
                break;

            case R.id.imageResetOpacity:
                opacitySeekBar.setProgress(0);
                break;

            case R.id.imageResetBrightness:
                brightnessSeekBar.setProgress(127);
                break;


            case R.id.imageResetContrast:
                contrastSeekBar.setProgress(63);
                break;


            case R.id.imageSave:
                // The capture is taken with no sticker in edit mode.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                // Creating the task already captures captureLayout in its constructor on this
                // thread, and execute then saves in the background. new String[0] reaches
                // doInBackground as the varargs array itself, so the cast there to String[]
                // succeeds.
                new SaveImageTask().execute(new String[0]);


                break;

            case R.id.buttonOverlay:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Panel buttons toggle. If this panel is hidden, it is shown and highlighted and
                // the other three panels are hidden. If it is already visible, the tap hides it
                // and resets only this button's colour. The background, blend and sticker cases
                // follow the same pattern.
                if (overlayPanel.getVisibility() != View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.VISIBLE);
                    blendPanel.setVisibility(View.GONE);
                    highlightButton(overlayButton);
                } else {
                    overlayPanel.setVisibility(View.GONE);
                    overlayButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                break;

            case R.id.buttonBG:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (bgPanel.getVisibility() != View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.VISIBLE);
                    overlayPanel.setVisibility(View.GONE);
                    blendPanel.setVisibility(View.GONE);
                    highlightButton(bgButton);
                } else {
                    bgPanel.setVisibility(View.GONE);
                    bgButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                break;

            case R.id.buttonBlend:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (blendPanel.getVisibility() != View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    blendPanel.setVisibility(View.VISIBLE);
                    highlightButton(blendButton);
                } else {
                    blendPanel.setVisibility(View.GONE);
                    blendButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                break;

            case R.id.buttonSticker:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (stickerPanel.getVisibility() != View.VISIBLE) {
                    stickerPanel.setVisibility(View.VISIBLE);
                    bgPanel.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    blendPanel.setVisibility(View.GONE);
                    highlightButton(stickerButton);
                } else {
                    stickerPanel.setVisibility(View.GONE);
                    stickerButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }


                break;

            case R.id.buttonText:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // The text button hides all panels and clears the selected state of four buttons
                // without changing highlights, then opens the text dialog. The sticker that dialog
                // produces is added through addSticker.
                stickerPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                blendPanel.setVisibility(View.GONE);
                blendButton.setSelected(false);
                stickerButton.setSelected(false);
                bgButton.setSelected(false);
                overlayButton.setSelected(false);
                TextDialog d = new TextDialog(BackgroundActivity.this);
                d.show();

                break;

            case R.id.buttonFlip:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                stickerPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                blendPanel.setVisibility(View.GONE);
                highlightButton(null);
                if (collageView != null) {
                    // Alternates the collage between 180 and 360 degrees around the vertical axis.
                    // Since 360 looks the same as 0, taps switch between the mirrored and normal
                    // views. flipped stays unchanged when collageView is null.
                    if (!flipped) {
                        collageView.setRotationY(360f);
                        flipped = true;
                    } else {
                        collageView.setRotationY(180f);
                        flipped = false;

                    }
                }

                break;

            case R.id.buttonColor:
                showColorPicker();
                break;
        }

    }

    /*
    .............*  START OF ON-CREATE HERE *...............
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call. initViews runs before the stickers
        // list, text controller and progress bar are set up, so code reached from initViews finds
        // them still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        imageBack = findViewById(R.id.imageBack);
        imageBack.setOnClickListener(BackgroundActivity.this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;


        initViews();

        // Created here, after initViews; addSticker and the sticker delete and reorder callbacks
        // all read this list.
        stickers = new ArrayList();

        textStickerController = new TextEditController(this);

        // The completion callback only checks that the view is non-null and throws
        // NullPointerException otherwise; it adds nothing to the screen.
        textStickerController.setCompleteCallback(new TextEditController.CompleteCallback() {
            @Override
            public void onComplete(View view, String text) {
                Objects.requireNonNull(view);
            }
        });

        // Looked up after initViews; SaveImageTask reaches it through getSaveProgress.
        saveProgress = findViewById(R.id.saveProgress);


        LinearLayout layNativeBanner = findViewById(R.id.linNativeBanner);
        // The banner container is shown and filled by AdManager only when AppUtils.canShowAds
        // allows it; otherwise it is set to GONE.
        if (AppUtils.canShowAds(this)) {
            layNativeBanner.setVisibility(View.VISIBLE);
            AdManager.Companion.loadBannerAd(BackgroundActivity.this, layNativeBanner, new AdListener() {
                @Override public void onAdLoaded() { super.onAdLoaded(); }
            });
        } else { layNativeBanner.setVisibility(View.GONE); }

    }
    /*
    .............*  START OF SEEKBAR CHANGE LISTENER HERE *...............
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Bitmap b;
        switch (seekBar.getId()) {

            // Opacity is inverted: the alpha passed to the collage is the bar's maximum minus the
            // progress.
            case R.id.opacitySeekbar:
                // For example, with a maximum of 255, progress 0 gives full alpha 255 and progress
                // 200 gives 55, so the reset value 0 gives an alpha equal to the bar's maximum.
                int c = opacitySeekBar.getMax() - progress;
                if (collageView != null)
                    collageView.setImageAlpha(c);

                break;

            // Stores the new brightness so the contrast and saturation cases can reuse it.
            case R.id.brightnessSeekbar:
                brightness = progress;
                // The result is always recomputed from EraseActivity.savedBitmap with the stored
                // contrast, so repeated moves do not compound, and the stored saturation is then
                // applied again on top. If savedBitmap is null, the exception is caught and the
                // view keeps its bitmap.
                try {
                    b = AppUtils.editedBitmap = BackgroundActivity.applyColorMatrix(EraseActivity.savedBitmap, contrast, progress);
                    collageView.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs the saturation case with the stored saturation. It redraws from savedBitmap
                // with the new brightness and replaces the bitmap just set, so all three
                // adjustments stay combined.
                onProgressChanged(saturationSeekBar, saturation, fromUser);

                break;

            case R.id.contrastSeekbar:
                // Same as the brightness case with the roles swapped: the new contrast is combined
                // with the stored brightness, and then saturation is applied again.
                contrast = progress;
                try {
                    b = AppUtils.editedBitmap = BackgroundActivity.applyColorMatrix(EraseActivity.savedBitmap, progress, brightness);
                    collageView.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onProgressChanged(saturationSeekBar, saturation, fromUser);

                break;

            case R.id.saturationSeekbar:
                // Stores the new saturation and redraws all three adjustments in one pass.
                saturation = progress;
                try {
                    // A fresh ARGB_8888 bitmap the size of the source receives the filtered
                    // drawing of the source with the stored brightness and contrast, so the source
                    // stays the base for later moves.
                    b = Bitmap.createBitmap(EraseActivity.savedBitmap.getWidth(), EraseActivity.savedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    // If savedBitmap is null, createBitmap throws and b becomes null as well, so
                    // the drawing below is skipped and the view keeps its bitmap.
                    b = EraseActivity.savedBitmap;
                }

                // MATHEMATICAL LOGIC/ALGORITHM TO CHANGE SATURATION OF BITMAP IMAGE
                float frac = (progress / 256.0f);
                // The factor is progress / 256: 256 keeps colours as they are, 128 halves
                // saturation, 0 gives greyscale, and values above 256 raise saturation.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(frac);

                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                if (b != null)
                    try {
                        Canvas canvas = new Canvas(b);
                        // The brightness and contrast filter is applied first into a temporary
                        // bitmap, and that result is drawn through the saturation filter into b,
                        // so saturation always comes after the other two.
                        canvas.drawBitmap(applyColorMatrix(EraseActivity.savedBitmap, contrast, brightness), 0, 0, paint);
                        AppUtils.editedBitmap = b; // shared holder of the edited bitmap
                        collageView.setImageBitmap(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;

            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the composed image. The bitmap is captured in the constructor on the creating thread,
     * onPreExecute shows the progress bar, doInBackground writes the file, and onPostExecute hands
     * the result to onImageSaved. The task uses raw types, so results pass as Object and are cast
     * back to Uri.
     */
    private class SaveImageTask extends AsyncTask {
        /*
    .............*  START OF SAVE-IMAGE TASK/FUNCTION HERE *...........
     */
        SaveImageTask() {
            // Sized from captureLayout's current width and height; if the layout has not been
            // measured yet, a width or height of 0 makes createBitmap throw
            // IllegalArgumentException. Drawing the view renders captureLayout with all its child
            // views, including added stickers.
            MyApplication.sharedBitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(MyApplication.sharedBitmap);
            captureLayout.draw(c);
        }


        /**
         * Runs on the background thread. The file name joins a fixed prefix with the current time
         * in milliseconds, so saves made at different milliseconds get different names.
         */
        protected Uri saveImage(String... params) {
            // Save the captured bitmap as a PNG image
            String fileName = "Image" + Calendar.getInstance().getTimeInMillis() + ".png";
            try {
                // AppUtils.saveBitmap writes MyApplication.sharedBitmap as a PNG with the
                // image/png type and returns its Uri. On an IOException, a toast is posted to the
                // UI thread, because this method runs in the background, and null is returned.
                return AppUtils.saveBitmap(BackgroundActivity.this, MyApplication.sharedBitmap, Bitmap.CompressFormat.PNG, "image/png", fileName);

            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BackgroundActivity.this, "Error while saving image", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }


        /**
         * Runs on the main thread after the save.
         */
        protected void onImageSaved(Uri uri) {
            super.onPostExecute(uri);
            // The follow-up work is passed to AdManager as a callback, so opening the result
            // screen and hiding the progress bar wait until onFinished runs.
            AdManager.Companion.showInterstitialOrRun(BackgroundActivity.this, new AdManager.AdCallback() {
                @Override
                public void onFinished() {
                    // A non-null Uri opens SaveActivity with a source tag, the Uri string and its
                    // path. A null Uri, from a failed save, shows an error toast instead.
                    if (uri != null) {
                        Intent intent = new Intent(BackgroundActivity.this, SaveActivity.class);
                        intent.putExtra("from", "BG_Changer");
                        intent.putExtra("imageUri", uri.toString());
                        intent.putExtra("path", uri.getPath());
                        startActivity(intent);
                    } else {   Toast.makeText(BackgroundActivity.this, "Error while saving image", Toast.LENGTH_LONG).show();   }
                    // The progress bar is hidden in both branches.
                    getSaveProgress(BackgroundActivity.this).setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected void onPostExecute(Object result) {
            // Bridges the raw-typed callback to onImageSaved; the result is the Uri returned by
            // saveImage, or null.
            onImageSaved((Uri) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar on the main thread before the background work starts;
            // onFinished hides it again.
            getSaveProgress(BackgroundActivity.this).setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImage((String[]) params);
        }


    }

    /*
    .............*  INNER CLASS TO SHOW "STICKER DIALOG" WHEN CLICKED *...............
     */

    private class StickerDialog extends Dialog implements
            android.view.View.OnClickListener {

        /**
         * The activity this dialog belongs to, used as the context for the colour wheel.
         */
        BackgroundActivity owner;
        /**
         * The decoded sticker image; every recolour starts again from this bitmap.
         */
        Bitmap source;
        ImageView mainImage, removeButton, colorButton;
        RelativeLayout imgLayout;
        LineColorPicker picker;
        Slider brightness;
        TextView okButton, cancelButton;

        private StickerDialog(Bitmap source) {
            super(BackgroundActivity.this);
            this.owner = BackgroundActivity.this;
            this.source = source;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialog);
            mainImage = (ImageView) findViewById(R.id.mainimage);
            removeButton = (ImageView) findViewById(R.id.imgremove);
            colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            imgLayout = (RelativeLayout) findViewById(R.id.imglayout);
            okButton = (TextView) findViewById(R.id.llokbutton);
            cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            picker = (LineColorPicker) findViewById(R.id.picker);
            brightness = (Slider) findViewById(R.id.seekbarbrightness);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            mainImage.setImageBitmap(source);
            brightness.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    // The slider value sets the image alpha, truncated to int; ImageView alpha
                    // runs from 0, transparent, to 255, opaque.
                    mainImage.setImageAlpha((int) value);
                }
            });


            // Fixed palette for the line picker; choosing a colour recolours the sticker through
            // applyColor.
            picker.setColors(new int[]{
                    Color.parseColor("#284A4A"), Color.parseColor("#4C2B2B"), Color.parseColor("#4C2B40"), Color.parseColor("#422B49"),
                    Color.parseColor("#2C2B49"), Color.parseColor("#000000"), Color.parseColor("#2A3B49"), Color.parseColor("#29454A"),
                    Color.parseColor("#284A43"), Color.parseColor("#4B3C2C"), Color.parseColor("#4B332C")
            });
            picker.setSelectedColor(0);
            picker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    applyColor(color);
                }
            });
        }
        /*
    .............*  SHOWS A COLOR PICKER TO TINT THE STICKER *...............
     */

        private void showColorPicker() {

            // Same colour wheel as the activity's, built on the owning activity; the chosen colour
            // is applied to the sticker after the wheel dialog closes.
            ColorPickerDialogBuilder
                    .with(StickerDialog.this.owner)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] backgroundResource) {
                    dialog.dismiss();
                    applyColor(selectedColor);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();

        }

        /**
         * Resets the image to source, tints it through the ImageView filter, then draws imgLayout
         * into a new bitmap of its size and shows that bitmap, so the preview holds the tinted
         * rendering. Each call starts again from source, so a new tint replaces the previous one
         * instead of stacking on it.
         */
        public void applyColor(int color) {
            mainImage.setImageBitmap(null);
            mainImage.setImageBitmap(source);
            mainImage.setColorFilter(color);
            // imgLayout must already be laid out, because a zero width or height makes
            // createBitmap throw.
            Bitmap b = Bitmap.createBitmap(imgLayout.getWidth(), imgLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            imgLayout.draw(c);
            mainImage.setImageBitmap(b);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llokbutton:
                    // OK snapshots imgLayout as currently drawn, including alpha and tint, adds it
                    // to the activity as a new sticker and closes the dialog.
                    Bitmap b = Bitmap.createBitmap(imgLayout.getWidth(), imgLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    imgLayout.draw(c);
                    addSticker(b);
                    this.dismiss();
                    break;
                case R.id.llcancelbutton:
                    this.dismiss();
                    break;
                case R.id.imgremove:
                    // A fully transparent tint leaves the source pixels unchanged, which resets
                    // the sticker to its original colours.
                    applyColor(Color.TRANSPARENT);
                    break;
                case R.id.imgtextcolor:
                    showColorPicker();
                    break;
            }
        }
    }

    /*
    .............*  INNER CLASS TO SHOW "TEXT-EDITING" DIALOG WHEN CLICKED *...............
     */
    private class TextDialog extends Dialog implements
            android.view.View.OnClickListener {

        /**
         * Keeps the passed activity as the context for the font list.
         */
        private TextDialog(Activity a) {
            super(a);
            this.ownerActivity = a;

        }

        private void showColorPicker() {

            ColorPickerDialogBuilder
                    .with(BackgroundActivity.this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] backgroundResource) {
                    // The chosen colour goes to setTextColor, which colours the edit text.
                    setTextColor(selectedColor);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();

        }

        Activity ownerActivity;
        EditText textInput;
        TextView okButton, cancelButton;
        ImageView colorButton, normalButton, boldButton, italicButton, boldItalicButton;
        RelativeLayout imgLayout;
        RecyclerView fontRecycler;
        Slider sizeSlider;
        Typeface font;

        /**
         * Renders by drawing imgLayout as currently displayed into a new ARGB_8888 bitmap the size
         * of that layout; a zero-size layout makes createBitmap throw.
         */
        private Bitmap renderText(String text, float size, int color, Typeface font) {
            Bitmap b = Bitmap.createBitmap(imgLayout.getWidth(), imgLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            imgLayout.draw(c);
            return b;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Font file names come from the fontcategory string array. Each name is resolved under
            // the assets fonts/ folder, both here and in FontAdapter.
            final List fontNames = Arrays.asList(BackgroundActivity.this.getResources().getStringArray(R.array.fontcategory));
            imgLayout = (RelativeLayout) findViewById(R.id.imglayout);
            okButton = (TextView) findViewById(R.id.llokbutton);
            textInput = (EditText) findViewById(R.id.tatootext);
            colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            boldButton = (ImageView) findViewById(R.id.textstypebold);
            italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            normalButton = (ImageView) findViewById(R.id.textstypenormal);
            fontRecycler = (RecyclerView) findViewById(R.id.recyclerFont);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(ownerActivity, LinearLayoutManager.HORIZONTAL, false);
            fontRecycler.setLayoutManager(horizontalLayoutManager);
            fontRecycler.setAdapter(new FontAdapter(ownerActivity, fontNames));
            fontRecycler.addOnItemTouchListener(new RecyclerItemClickListener(BackgroundActivity.this, fontRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Loads the tapped font from assets and applies it; the typeface is kept in
                    // font so the style buttons build on it.
                    font = Typeface.createFromAsset(BackgroundActivity.this.getAssets(), "fonts/" + (String) fontNames.get(position));
                    textInput.setTypeface(font);
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));


            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);
            sizeSlider = (Slider) findViewById(R.id.seekbarbrightness);
            // The size slider starts at 25, and each change goes through setTextSize, which treats
            // the value as scaled pixels.
            sizeSlider.setValue(25);
            sizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    textInput.setTextSize(value);
                }
            });

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llokbutton:
                    // Only the empty string is rejected; text made only of spaces passes and
                    // becomes a sticker.
                    if (!textInput.getText().toString().equals("")) {
                        // Hiding the cursor before the snapshot keeps the caret out of the sticker
                        // bitmap.
                        textInput.setCursorVisible(false);
                        addSticker(renderText(textInput.getText().toString(), textInput.getTextSize(), textInput.getCurrentTextColor(), textInput.getTypeface()));
                        this.dismiss();
                    } else {
                        Toast.makeText(ownerActivity, "Please write text.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.llcancelbutton:
                    this.dismiss();
                    break;
                case R.id.imgtextcolor:
                    showColorPicker();
                    break;
                case R.id.textstypebold:
                    // Style buttons reapply the last chosen font with a style. Before any font is
                    // picked, font is null, and TextView applies the style to the default
                    // typeface.
                    textInput.setTypeface(font, Typeface.BOLD);
                    break;
                case R.id.textstypeitalik:
                    textInput.setTypeface(font, Typeface.ITALIC);
                    break;
                case R.id.textstypebolditalik:
                    textInput.setTypeface(font, Typeface.BOLD_ITALIC);
                    break;
                case R.id.textstypenormal:
                    textInput.setTypeface(font, Typeface.NORMAL);
                    break;
            }
        }

        public void setTextColor(int color) {
            textInput.setTextColor(color);
        }

    }

    /*
    .............*  START OF "SHOW EXIT DIALOG()" HERE *...............
     */

    public void showExitDialog() {
        // The dialog cannot be dismissed by back or outside taps. Only Yes finishes the activity;
        // No just closes the dialog.
        AlertDialog.Builder d = new AlertDialog.Builder(BackgroundActivity.this);
        d.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        d.show();
    }


    /*
    .............*  START OF 'ON-ACTIVITY-RESULT()' HERE *...............
     */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 6 matches pickImageFromGallery; a cancelled pick returns another result
        // code and changes nothing.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            //WE PICK THE IMAGE FROM GALLERY
            frameImage.setBackgroundResource(0);
            frameImage.setColorFilter(0);
            // As with listed backgrounds, the background and tint are cleared first, and then
            // Glide loads the returned content Uri into frameImage.
            Glide.with(BackgroundActivity.this).load(data.getData()).into(frameImage);
        }

    }



    /*
    .............*  START OF 'ON-BACK-PRESSED()' HERE *...............
     */

    @Override
    public void onBackPressed() {
        // Back first closes whatever panel is open and clears selections and highlights; only when
        // no panel is visible does it ask to exit.
        if (bgPanel.getVisibility() == View.VISIBLE || overlayPanel.getVisibility() == View.VISIBLE || stickerPanel.getVisibility() == View.VISIBLE || blendPanel.getVisibility() == View.VISIBLE) {
            bgPanel.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            blendPanel.setVisibility(View.GONE);
            blendButton.setSelected(false);
            stickerButton.setSelected(false);
            bgButton.setSelected(false);
            overlayButton.setSelected(false);
            highlightButton(null);
        } else {
            showExitDialog();
        }
    }


    /*
    .............*  START OF 'PICK IMAGE FROM GALLERY()' HERE *...............
     */


    public void pickImageFromGallery() {
        // Asks for any image through ACTION_GET_CONTENT with request code 6. If starting it
        // throws, for example ActivityNotFoundException when no app handles it, the MediaStore
        // pick intent is started instead and the exception is recorded in Crashlytics.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 6);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 6);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
    .............*  START OF 'SET COLLAGE()' HERE *...............
     */

    public void setCollageImage(Bitmap b) {
        // Shows the bitmap in the collage view and gives the view a new MultiTouchListener as its
        // touch handler, replacing any earlier one.
        collageView.setImageBitmap(b);
        collageView.setOnTouchListener(new MultiTouchListener());
    }
    /*
    .............*  START OF 'SET ACTIVE STICKER()' HERE *...............
     */

    private void setActiveSticker(StickerView sticker) {
        // The previous sticker leaves edit mode before the new one enters it, so at most one
        // sticker is in edit mode. The argument must be non-null.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }
    /*
    .............*  START OF  'ADD STICKER()' HERE *...............
     */


    public void addSticker(Bitmap b) {
        // Wraps the bitmap in a new StickerView and hooks up its delete, edit and reorder
        // callbacks. It then adds the view to captureLayout, records it at the end of stickers and
        // makes it the active sticker.
        final StickerView sticker = new StickerView(BackgroundActivity.this);
        sticker.setBitmap(b);
        sticker.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both the list and captureLayout; activeSticker
                // is left as it is.
                stickers.remove(sticker);
                captureLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Edit moves edit mode from the current active sticker to the tapped one.
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                // Moves the sticker to the end of the list unless it is already last. For example,
                // in a list of three, index 0 is removed and appended, giving the order 1, 2, 0.
                // Only the list is reordered here.
                int position = stickers.indexOf(sticker);
                if (position == stickers.size() - 1) {
                } else {
                    stickers.add(stickers.remove(position));
                }
            }
        });
        // Full-size layout params let the sticker view cover captureLayout, and as a child of it
        // the sticker is part of the saved capture.
        captureLayout.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickers.add(sticker);
        setActiveSticker(sticker);
    }

    /*
    .............*  INNER-CLASS "FONT ADAPTER" HERE; LISTS FONTS FOR THE TEXT DIALOG AND MARKS THE SELECTED ONE *...............
     */

    public class FontAdapter extends RecyclerView.Adapter {

        /**
         * Font names, inflater and context passed in by TextDialog.
         */
        List fonts;
        LayoutInflater inflater;
        Context context;
        /**
         * Position whose item shows its border; starts at the first font.
         */
        public int selectedPosition = 0;

        FontAdapter(Context context, List fonts) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.fonts = fonts;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemlayout = LayoutInflater.from(context).inflate(R.layout.adapter_font, parent, false);
            return new FontViewHolder(itemlayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((FontViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }


        class FontViewHolder extends RecyclerView.ViewHolder {
            TextView fontText;
            RelativeLayout border;

            FontViewHolder(View itemView) {
                super(itemView);
                fontText = itemView.findViewById(R.id.textView);
                border = itemView.findViewById(R.id.border);
            }



        }


        public void bindFont(FontViewHolder holder, int position) {
            // Only the item at selectedPosition shows the border. Every bind sets the visibility
            // explicitly, so a recycled view does not keep a border from an earlier position.
            if (selectedPosition == position) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
            // Each bind loads the font from assets again, so the name is previewed in its own
            // typeface.
            holder.fontText.setTypeface(Typeface.createFromAsset(BackgroundActivity.this.getAssets(), "fonts/" + (String) fonts.get(position)));
            holder.fontText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap rebinds the old selection, then sets selectedPosition to this item and
                    // rebinds it, which moves the border. For example, going from 0 to 3 redraws
                    // item 0 without a border and item 3 with one.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(selectedPosition = position);
                }
            });
        }

    }
}
