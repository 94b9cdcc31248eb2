/*
 * Runs a photo-blending editor. A photo arrives either as the launching intent's data or from the
 * gallery by way of a UCrop crop. Glide loads it and addImageLayer adds it to saveLayout as a
 * hidden scaled copy plus a visible copy that BitmapUtils.applyBlend treats by an amount taken
 * from the blend seek bar. The sticker and text dialogs draw their layout into a bitmap, and
 * addStickerLayer places it on captureLayout as a StickerView, tracked in layers with
 * selectedLayer as the sticker in edit mode. The static overlayImage and sourceBitmap fields tie
 * the newest photo layer to the seek bar handler. Saving draws captureLayout into
 * MyApplication.sharedBitmap on the main thread, writes it as a PNG in SaveImageTask, then
 * continues to SaveActivity through AdManager.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obterex.autobackgroundchanger.view.ProportionalImageView;
import com.yalantis.ucrop.UCrop;

import gallery.BackgroundPickerAdapter;

import sticker.StickerView;
import sticker.TextEditController;

import touch.MultiTouchListener;

import app.ads.AdManager;
import utils.AppUtils;
import utils.BitmapUtils;
import utils.RecyclerItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Listens to the border and opacity seek bars, registered in initViews, and to the blend seek bar,
 * registered in addImageLayer once a photo sets its range. Also receives clicks from the back,
 * save and capture-area views and from the bottom tool buttons.
 */
public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Blended view of the most recently added photo layer, or null until addImageLayer runs. The
     * border bar, the blend branch and the flip button each check it for null before use. Being
     * static, it is read and written through the class rather than through one activity instance.
     */
    public static ImageView overlayImage;
    /**
     * Photo that the blend branch of onProgressChanged passes to BitmapUtils.applyBlend. While it
     * is null, that branch disables the opacity bar and shows a hint instead of blending.
     * addImageLayer resets it to null.
     */
    public static Bitmap sourceBitmap;
    /**
     * Controls how visible the newest blend layer is, inversely: a higher progress gives a lower
     * image alpha.
     */
    public static SeekBar borderSeekBar;
    /**
     * Shares the blend branch of onProgressChanged with alphaSeekBar. It is enabled again after a
     * nonzero blend succeeds and disabled when no source photo is set.
     */
    public static SeekBar opacitySeekBar;
    /**
     * Blend amount bar. addImageLayer sets its maximum to a third of the photo's shorter side and
     * starts it at half of that.
     */
    public static SeekBar alphaSeekBar;
    ImageView backButton;
    ImageView saveButton;
    FrameLayout saveLayout;
    ProportionalImageView frameImage;
    ImageView overlayView;
    /**
     * Blend amount last applied. addImageLayer sets it before building the blended copy, and
     * onProgressChanged stores 1 in place of a progress of 0.
     */
    int currentProgress;
    /**
     * Screen size in pixels, read once in onCreate and passed by addImageLayer as the limits for
     * scaling a photo.
     */
    int screenHeight;
    int screenWidth;
    /**
     * StickerView layers in the order kept here. addStickerLayer appends, delete removes, and
     * onTop moves a layer to the end.
     */
    public ArrayList layers;
    /**
     * Frame backgrounds for the background picker. Entry 0 is never loaded into the frame, because
     * a tap on position 0 opens the gallery instead.
     */
    Integer[] bgResources = {R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8};
    /**
     * True while the newest blend layer is unmirrored. The flip button toggles it together with
     * the layer's Y rotation, so the first tap mirrors the layer.
     */
    boolean flipped = true;
    /**
     * Overlay choices for the overlay picker. A tap on position 0 sets R.drawable.o0 rather than
     * this array's first entry.
     */
    Integer[] overlayResources = {R.drawable.ic_none, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10};
    /**
     * Sticker choices, indexed by list position in both the sticker picker adapter and its tap
     * handler. As declared, it holds no entries.
     */
    Integer[] stickerResources = new Integer[0];
    LinearLayout stickerPanel;
    LinearLayout bgPanel;
    LinearLayout overlayPanel;
    LinearLayout blendPanel;
    /**
     * Area drawn into a bitmap on save, and the parent of every sticker layer. Its size follows
     * the frame image through the dimension listener in initViews.
     */
    RelativeLayout captureLayout;
    LinearLayout photosButton;
    LinearLayout blendButton;
    LinearLayout bgButton;
    LinearLayout overlayButton;
    LinearLayout stickerButton;
    LinearLayout textButton;
    LinearLayout flipButton;
    RecyclerView stickerRecycler;
    RecyclerView bgRecycler;
    RecyclerView overlayRecycler;
    TextEditController textStickerController;
    /**
     * Request code for the photo picker. Its result starts a crop rather than adding the photo
     * directly.
     */
    private final int pickRequestCode = 777;
    private ProgressBar saveProgress;
    /**
     * Sticker currently in edit mode, or null before the first sticker is added. setActiveLayer
     * and the sticker's onEdit callback move edit mode from the old layer to the new one.
     */
    public StickerView selectedLayer;

    /**
     * Loads the layout and records the screen size before initViews, so photo scaling has its
     * limits. It then creates the layer list, the text controller and the ad banner.
     * addImageLayer, which the intent photo load calls, uses only fields set before or inside
     * initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);

        this.backButton = (ImageView) findViewById(R.id.imageBack);
        this.backButton.setOnClickListener(this);

        // The default display's metrics give its size in pixels. heightPixels and widthPixels
        // become the scaling limits for every added photo.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;

        initViews();

        this.layers = new ArrayList();
        // The completion callback only checks that the view is not null, throwing
        // NullPointerException otherwise. It adds nothing to the canvas.
        this.textStickerController = new TextEditController(this);
        this.textStickerController.setCompleteCallback(new TextEditController.CompleteCallback() {
            @Override
            public void onComplete(View view, String text) {
                Objects.requireNonNull(view);
            }
        });
        this.saveProgress = (ProgressBar) findViewById(R.id.saveProgress);

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.linNativeBanner);
        // The banner container is shown and filled by AdManager only when AppUtils.canShowAds
        // allows it. Otherwise it is set to GONE so it takes no space in the layout.
        if (AppUtils.canShowAds(this)) {
            bannerLayout.setVisibility(View.VISIBLE);
            AdManager.Companion.loadBannerAd(this, bannerLayout, new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, wires the click and seek listeners, starts loading any photo passed in the
     * intent, and sets up the three horizontal pickers. Each picker's tap handler indexes the same
     * array its adapter was built from, so a list position maps straight to a resource.
     */
    private void initViews() {
        this.borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekbar);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekbar);
        // alphaSeekBar gets its listener later, in addImageLayer, after its range has been set for
        // a photo.
        this.borderSeekBar.setOnSeekBarChangeListener(this);
        this.opacitySeekBar.setOnSeekBarChangeListener(this);

        this.saveLayout = (FrameLayout) findViewById(R.id.relSave);
        this.captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        this.saveButton = (ImageView) findViewById(R.id.imageSave);
        this.saveButton.setOnClickListener(this);
        this.frameImage = (ProportionalImageView) findViewById(R.id.frameImage);
        // Keeps captureLayout the same size as the frame image whenever the frame reports new
        // dimensions, so the saved capture matches the frame's area.
        this.frameImage.setChangeDimensionsInterface(new ProportionalImageView.DimensionsChangeListener() {
            @Override
            public void onDimensionsChanged(int width, int height) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) BlendActivity.this.captureLayout.getLayoutParams();
                // Comparing first means the params are touched, and a layout requested, only when
                // the size actually differs.
                if (params.width != width || params.height != height) {
                    params.width = width;
                    params.height = height;
                    // Set during a measure pass, so the capture area is laid out again afterwards.
                    BlendActivity.this.captureLayout.post(BlendActivity.this.captureLayout::requestLayout);
                }
            }
        });
        // The frame starts on entry 1, because entry 0 of bgResources acts as the gallery tile in
        // the picker.
        this.frameImage.setImageResource(this.bgResources[1]);
        this.overlayView = (ImageView) findViewById(R.id.imageOverlay);

        this.stickerPanel = (LinearLayout) findViewById(R.id.linearStickers);
        this.bgPanel = (LinearLayout) findViewById(R.id.linearBG);
        this.overlayPanel = (LinearLayout) findViewById(R.id.linearOverlay);
        this.blendPanel = (LinearLayout) findViewById(R.id.linearBlend);
        this.photosButton = (LinearLayout) findViewById(R.id.buttonPhotos);
        this.blendButton = (LinearLayout) findViewById(R.id.buttonBlend);
        this.bgButton = (LinearLayout) findViewById(R.id.buttonBG);
        this.overlayButton = (LinearLayout) findViewById(R.id.buttonOverlay);
        this.stickerButton = (LinearLayout) findViewById(R.id.buttonSticker);
        this.textButton = (LinearLayout) findViewById(R.id.buttonText);
        this.flipButton = (LinearLayout) findViewById(R.id.buttonFlip);

        this.captureLayout.setOnClickListener(this);
        this.photosButton.setOnClickListener(this);
        this.blendButton.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        this.overlayButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);

        Intent intent = getIntent();
        // A photo passed as intent data skips the crop step. Glide loads it as a bitmap
        // asynchronously, and the target adds it as a blend layer, then opens the blend panel with
        // its button marked selected.
        if (intent != null && intent.getData() != null) {
            Glide.with(this).asBitmap().load(intent.getData()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onBitmapLoaded(resource, transition);
                }

                public void onBitmapLoaded(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    BlendActivity.this.addImageLayer(resource);
                    BlendActivity.this.blendButton.setSelected(true);
                    BlendActivity.this.blendPanel.setVisibility(View.VISIBLE);
                }
            });
        }

        this.stickerRecycler = (RecyclerView) findViewById(R.id.recyclerSticker);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.stickerRecycler.setLayoutManager(linearLayoutManager);
        this.stickerRecycler.setAdapter(new BackgroundPickerAdapter(this, this.stickerResources));
        this.stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        // A tap decodes the sticker resource at that position and opens StickerDialog on it. Any
        // exception thrown while indexing, decoding or opening the dialog is printed, and the tap
        // does nothing else.
        this.stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, this.stickerRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    new StickerDialog(BlendActivity.this, BitmapFactory.decodeResource(BlendActivity.this.getResources(), BlendActivity.this.stickerResources[position])).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        this.bgRecycler = (RecyclerView) findViewById(R.id.recyclerBG);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.bgRecycler.setLayoutManager(linearLayoutManager2);
        this.bgRecycler.setAdapter(new BackgroundPickerAdapter(this, this.bgResources));
        this.bgRecycler.setItemAnimator(new DefaultItemAnimator());
        this.bgRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, this.bgRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the gallery for a custom background, handled under request code
                // 6 in onActivityResult. Any other position loads that drawable into the frame.
                if (position == 0) {
                    BlendActivity.this.openBackgroundPicker();
                } else {
                    // Using Glide with the application context ties this request to the app's
                    // lifecycle rather than this activity's.
                    Glide.with(BlendActivity.this.getApplicationContext()).load(BlendActivity.this.bgResources[position]).into(BlendActivity.this.frameImage);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        this.overlayRecycler = (RecyclerView) findViewById(R.id.recyclerOverlay);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.overlayRecycler.setLayoutManager(linearLayoutManager3);
        this.overlayRecycler.setAdapter(new BackgroundPickerAdapter(this, this.overlayResources));
        this.overlayRecycler.setItemAnimator(new DefaultItemAnimator());
        this.overlayRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, this.overlayRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 sets R.drawable.o0. Other positions set the drawable at that index
                // directly on the overlay view, without Glide.
                if (position == 0) {
                    try {
                        BlendActivity.this.overlayView.setImageResource(R.drawable.o0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    BlendActivity.this.overlayView.setImageResource(BlendActivity.this.overlayResources[position]);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Font list for the text dialog. Each row previews one font file from assets/fonts, and the
     * selected row shows a border. The adapter's own click only moves the border; the dialog's
     * item touch listener applies the font to the text.
     */
    public class FontListAdapter extends RecyclerView.Adapter {
        Context context;
        List fonts;
        LayoutInflater inflater;
        /**
         * Row whose border is visible. It starts at the first font.
         */
        public int selectedPosition = 0;

        FontListAdapter(Context context, List fonts) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.fonts = fonts;
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            TextView fontText;
            RelativeLayout border;

            FontViewHolder(View viewItem) {
                super(viewItem);
                this.fontText = (TextView) viewItem.findViewById(R.id.textView);
                this.border = (RelativeLayout) viewItem.findViewById(R.id.border);
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_font, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.fonts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((FontViewHolder) holder, position);
        }

        /**
         * Shows the border only on selectedPosition and previews the font by loading the asset
         * fonts/<name> on every bind. It also sets a click listener that moves the selection to
         * this row.
         */
        public void bindFont(FontViewHolder holder, int position) {
            if (this.selectedPosition == position) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
            holder.fontText.setTypeface(Typeface.createFromAsset(BlendActivity.this.getAssets(), "fonts/" + ((String) this.fonts.get(position))));
            holder.fontText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the old and the new row are notified, so one loses its border and the
                    // other gains it. Example: with row 0 selected, tapping row 3 rebinds row 0,
                    // stores 3, then rebinds row 3. Tapping the already selected row notifies it
                    // twice and changes nothing.
                    FontListAdapter.this.notifyItemChanged(FontListAdapter.this.selectedPosition);
                    FontListAdapter.this.notifyItemChanged(FontListAdapter.this.selectedPosition = position);
                }
            });
        }
    }

    /**
     * Text entry dialog. The user types and chooses font, style, color and size; OK turns the
     * dialog's preview layout into a bitmap that becomes a sticker layer.
     */
    private class TextOverlayDialog extends Dialog implements View.OnClickListener {
        Activity activity;
        RelativeLayout imageLayout;
        ImageView boldButton;
        ImageView boldItalicButton;
        ImageView colorButton;
        TextView cancelButton;
        RecyclerView fontRecycler;
        ImageView italicButton;
        TextView okButton;
        ImageView normalButton;
        EditText textInput;
        /**
         * Font last picked from the list, which the style buttons restyle. It is null until a font
         * is chosen.
         */
        Typeface typeface;
        Slider sizeSlider;

        /**
         * Handles the dialog's own buttons by view id. OK adds a sticker and closes, cancel
         * closes, the color button opens the picker, and the four style buttons restyle the input.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.llokbutton) {
                // Empty text is refused with a toast, and the dialog stays open.
                if (this.textInput.getText().toString().equals("")) {
                    Toast.makeText(this.activity, "Please write text.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The cursor is hidden before the layout is drawn, so the caret does not appear in
                // the sticker bitmap.
                this.textInput.setCursorVisible(false);
                BlendActivity.this.addStickerLayer(createTextBitmap(this.textInput.getText().toString(), this.textInput.getTextSize(), this.textInput.getCurrentTextColor(), this.textInput.getTypeface()));
                dismiss();
            } else if (view.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (view.getId() == R.id.imgtextcolor) {
                showColorPicker();
            } else if (view.getId() == R.id.textstypebold) {
                // Each style button applies its style to the chosen font family and replaces the
                // previous style rather than combining with it.
                this.textInput.setTypeface(this.typeface, Typeface.BOLD);
            } else if (view.getId() == R.id.textstypeitalik) {
                this.textInput.setTypeface(this.typeface, Typeface.ITALIC);
            } else if (view.getId() == R.id.textstypebolditalik) {
                this.textInput.setTypeface(this.typeface, Typeface.BOLD_ITALIC);
            } else if (view.getId() == R.id.textstypenormal) {
                this.textInput.setTypeface(this.typeface, Typeface.NORMAL);
            }
        }

        /**
         * Builds the result by drawing imageLayout at its current size onto an ARGB_8888 bitmap,
         * so the sticker shows the text as laid out in the dialog. The layout must already be
         * measured, because a zero width or height makes Bitmap.createBitmap throw.
         */
        private Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface textFont) {
            Bitmap bitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.imageLayout.draw(new Canvas(bitmap));
            return bitmap;
        }

        /**
         * Opens a flower-wheel color dialog that starts at white. Live selection changes nothing;
         * only OK passes the chosen color to applyTextColor, and cancel leaves the text color as
         * it was.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder.with(BlendActivity.this).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                    TextOverlayDialog.this.applyTextColor(selectedColor);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).build().show();
        }

        public void applyTextColor(int selectedColor) {
            this.textInput.setTextColor(selectedColor);
        }

        /**
         * Requests a window without a title, inflates the layout, and reads the font names from
         * the fontcategory string array. It then wires the font list, the buttons and the size
         * slider.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, or the call throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);

            // Font file names in array order. Position n is both the row the adapter shows and the
            // asset the tap handler loads.
            List fontCategories = Arrays.asList(BlendActivity.this.getResources().getStringArray(R.array.fontcategory));
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.textInput = (EditText) findViewById(R.id.tatootext);
            this.colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.boldButton = (ImageView) findViewById(R.id.textstypebold);
            this.italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            this.boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            this.normalButton = (ImageView) findViewById(R.id.textstypenormal);

            this.fontRecycler = (RecyclerView) findViewById(R.id.recyclerFont);
            LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
            this.fontRecycler.setLayoutManager(fontLayoutManager);
            this.fontRecycler.setAdapter(new FontListAdapter(this.activity, fontCategories));
            // A tap loads the font at that position from assets, stores it as the base for the
            // style buttons, and sets it on the input. Setting it this way also drops any bold or
            // italic style chosen earlier.
            this.fontRecycler.addOnItemTouchListener(new RecyclerItemClickListener(BlendActivity.this, this.fontRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    TextOverlayDialog.this.typeface = Typeface.createFromAsset(TextOverlayDialog.this.getOuterActivity().getAssets(), "fonts/" + ((String) fontCategories.get(position)));
                    TextOverlayDialog.this.textInput.setTypeface(TextOverlayDialog.this.typeface);
                }

                public void onLongItemClick(View view, int position) {
                }
            }));

            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);

            this.sizeSlider = (Slider) findViewById(R.id.seekbarbrightness);
            // The value is set before the listener is added, so this call does not resize the
            // text; only later slider moves do.
            this.sizeSlider.setValue(25);
            this.sizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    onSizeChanged(slider, value, fromUser);
                }

                public void onSizeChanged(Slider slider, float newTextSize, boolean fromUser) {
                    // TextView.setTextSize(float) reads the value in scaled pixels, so a slider
                    // value of 30 means 30sp.
                    TextOverlayDialog.this.textInput.setTextSize(newTextSize);
                }
            });
        }

        /**
         * Gives the font tap listener access to the outer activity's assets.
         */
        final BlendActivity getOuterActivity() {
            return BlendActivity.this;
        }

        /**
         * Stores the activity for toasts, the font adapter and the layout manager. The views
         * themselves are bound in onCreate.
         */
        private TextOverlayDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }
    }

    /**
     * Tinting dialog for a sticker image. A color from the line picker or the wheel is applied as
     * a filter, opacity comes from the slider, and OK draws the layout into a bitmap that becomes
     * a sticker layer.
     */
    private class StickerDialog extends Dialog implements View.OnClickListener {
        /**
         * Untinted sticker image passed to the constructor. It hides the activity's static field
         * of the same name, and applyColorFilter restarts from it on every call.
         */
        Bitmap sourceBitmap;
        LineColorPicker colorPicker;
        RelativeLayout imageLayout;
        ImageView removeButton;
        ImageView colorButton;
        TextView cancelButton;
        ImageView mainImage;
        Slider brightnessSlider;
        /**
         * The same instance as BlendActivity.this, passed in by the constructor. It serves as the
         * color dialog's context.
         */
        BlendActivity outerActivity;
        TextView okButton;

        /**
         * Dispatches by view id. OK adds the drawn layout as a sticker, cancel closes, remove
         * clears the tint, and the color button opens the wheel picker.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.llokbutton) {
                // The sticker is taken from the layout as currently drawn, so the current tint and
                // opacity are baked into the bitmap.
                Bitmap bitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                this.imageLayout.draw(new Canvas(bitmap));
                BlendActivity.this.addStickerLayer(bitmap);
                dismiss();
            } else if (view.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (view.getId() == R.id.imgremove) {
                // Color 0 is fully transparent, and ImageView.setColorFilter(int) uses SRC_ATOP
                // mode, where a transparent source leaves the image's own pixels unchanged. The
                // result is the sticker without a tint.
                applyColorFilter(0);
            } else if (view.getId() == R.id.imgtextcolor) {
                showColorPicker();
            }
        }

        /**
         * The same flower-wheel picker as the text dialog, except that OK closes the picker before
         * tinting the sticker.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder.with(this.outerActivity).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    dialog.dismiss();
                    StickerDialog.this.applyColorFilter(selectedColor);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).build().show();
        }

        /**
         * Restores the untinted source, sets the color as a filter, draws the whole layout into a
         * new bitmap, and shows that bitmap in place of the source. The filter stays set on the
         * image view afterwards. The layout must already have a size, because a zero width or
         * height makes createBitmap throw.
         */
        public void applyColorFilter(int color) {
            this.mainImage.setImageBitmap(null);
            this.mainImage.setImageBitmap(this.sourceBitmap);
            this.mainImage.setColorFilter(color);
            Bitmap bitmap = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.imageLayout.draw(new Canvas(bitmap));
            this.mainImage.setImageBitmap(bitmap);
        }

        /**
         * Builds the dialog and shows the constructor's sticker bitmap before any tint is applied.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialog);
            this.mainImage = (ImageView) findViewById(R.id.mainimage);
            this.removeButton = (ImageView) findViewById(R.id.imgremove);
            this.colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            this.imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            this.colorPicker = (LineColorPicker) findViewById(R.id.picker);
            this.brightnessSlider = (Slider) findViewById(R.id.seekbarbrightness);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.removeButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.mainImage.setImageBitmap(this.sourceBitmap);
            this.brightnessSlider.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(Slider slider, float value, boolean fromUser) {
                    onBrightnessChanged(slider, value, fromUser);
                }

                public void onBrightnessChanged(Slider slider, float newBrightness, boolean fromUser) {
                    // The slider value is truncated to an int and used as the image alpha, which
                    // ImageView reads on a 0 to 255 scale. Example: 127.8 becomes 127, about half
                    // opaque.
                    StickerDialog.this.mainImage.setImageAlpha((int) newBrightness);
                }
            });
            // A fixed set of eleven swatches for the line picker. Choosing one tints the sticker
            // through applyColorFilter.
            this.colorPicker.setColors(new int[]{Color.parseColor("#284A4A"), Color.parseColor("#4C2B2B"), Color.parseColor("#4C2B40"), Color.parseColor("#422B49"), Color.parseColor("#2C2B49"), Color.parseColor("#000000"), Color.parseColor("#2A3B49"), Color.parseColor("#29454A"), Color.parseColor("#284A43"), Color.parseColor("#4B3C2C"), Color.parseColor("#4B332C")});
            this.colorPicker.setSelectedColor(0);
            this.colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                public void onColorChanged(int selectedColor) {
                    StickerDialog.this.applyColorFilter(selectedColor);
                }
            });
        }

        /**
         * Stores the outer activity and the sticker bitmap. The views are bound later, in
         * onCreate.
         */
        private StickerDialog(BlendActivity blendActivity, Bitmap initialBitmap) {
            super(blendActivity);
            this.outerActivity = blendActivity;
            this.sourceBitmap = initialBitmap;
        }
    }

    /**
     * Runs its steps across two threads. The constructor fills MyApplication.sharedBitmap,
     * onPreExecute shows the progress bar, doInBackground writes the PNG, and onPostExecute hands
     * the result on through AdManager.
     */
    private class SaveImageTask extends AsyncTask<String, Void, Uri> {
        @Override
        protected Uri doInBackground(String... params) {
            // The name carries the current time in milliseconds, as Image<millis>.png, so saves
            // made in different milliseconds get distinct names.
            String fileName = "Image" + Calendar.getInstance().getTimeInMillis() + ".png";
            try {
                // AppUtils.saveBitmap returns the stored image's Uri. An IOException is printed
                // and yields null, which onPostExecute reports as an error.
                return AppUtils.saveBitmap(BlendActivity.this, MyApplication.sharedBitmap, Bitmap.CompressFormat.PNG, "image/png", fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The outcome is handled inside AdManager's onFinished callback, so nothing happens until
         * AdManager calls it. There, a non-null Uri opens SaveActivity with the Uri string and its
         * path, a null Uri shows an error toast, and in both cases the progress bar is hidden.
         */
        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            AdManager.Companion.showInterstitialOrRun(BlendActivity.this, new AdManager.AdCallback() {
                @Override
                public void onFinished() {
                    if (uri != null) {
                        Intent intent = new Intent(BlendActivity.this, SaveActivity.class);
                        intent.putExtra("from", "Blend");
                        intent.putExtra("imageUri", uri.toString());
                        intent.putExtra("path", uri.getPath());
                        BlendActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(BlendActivity.this, "Error while saving image", Toast.LENGTH_LONG).show();
                    }
                    BlendActivity.getSaveProgress(BlendActivity.this).setVisibility(View.GONE);
                }
            });
        }

        /**
         * Shows the progress bar on the main thread before the background write starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BlendActivity.getSaveProgress(BlendActivity.this).setVisibility(View.VISIBLE);
        }

        // The layout is drawn into a bitmap on the UI thread before the task starts.
        private SaveImageTask() {
            // Sized from captureLayout's current width and height. A layout not yet measured has
            // zero size, so createBitmap throws here, before the task is executed.
            MyApplication.sharedBitmap = Bitmap.createBitmap(BlendActivity.this.captureLayout.getWidth(), BlendActivity.this.captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
            BlendActivity.this.captureLayout.draw(new Canvas(MyApplication.sharedBitmap));
        }
    }

    /**
     * Static accessor that lets the save task reach the private progress bar of a given activity
     * instance.
     */
    static ProgressBar getSaveProgress(BlendActivity blendActivity) {
        return blendActivity.saveProgress;
    }

    /**
     * The border bar sets the newest layer's image alpha to the bar's maximum minus progress. The
     * opacity and blend bars rebuild the blended copy from sourceBitmap at the new amount,
     * recording it in currentProgress and the content description. Events from any other seek bar
     * are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekBarId = seekBar.getId();
        if (seekBarId == R.id.borderSeekbar) {
            // The mapping is inverted. Example: with a maximum of 255, progress 55 gives alpha
            // 200, and full progress gives 0, which hides the layer.
            int alpha = this.borderSeekBar.getMax() - progress;
            if (this.overlayImage != null) {
                this.overlayImage.setImageAlpha(alpha);
            }
        } else if ((seekBarId == R.id.opacitySeekbar || seekBarId == R.id.alphaSeekbar) && this.overlayImage != null) {
            // The opacity bar and the blend amount bar both blend. Progress 0 is never passed to
            // applyBlend; it is raised to 1, while the content description still records "0".
            if (progress == 0 && sourceBitmap != null) {
                this.overlayImage.setImageBitmap(BitmapUtils.applyBlend(sourceBitmap, 1));
                this.overlayImage.setContentDescription("0");
                this.currentProgress = 1;
            } else if (sourceBitmap != null) {
                // A successful nonzero blend enables the opacity bar again, in case an earlier
                // call with no source photo disabled it.
                this.opacitySeekBar.setEnabled(true);
                this.overlayImage.setImageBitmap(BitmapUtils.applyBlend(sourceBitmap, progress));
                this.overlayImage.setContentDescription(progress + "");
                this.currentProgress = progress;
            } else {
                // With no source photo, the opacity bar is disabled and a hint is shown.
                // overlayImage and currentProgress keep their values.
                this.opacitySeekBar.setEnabled(false);
                Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Asks before leaving. The dialog cannot be dismissed by back or by an outside tap; Yes
     * finishes the activity, and No only closes the dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                BlendActivity.this.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens the system picker for any image type under request code 6. onActivityResult sets that
     * result straight on the frame image.
     */
    public void openBackgroundPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 6);
    }

    /**
     * Adds a photo as a new layer in saveLayout. A hidden scaled copy sets the layer's size, and a
     * blended copy drawn on top is what the user sees and drags. The blend seek bar's range is
     * reset to suit this photo's size, and its midpoint becomes the starting amount.
     */
    public void addImageLayer(Bitmap bitmap) {
        // BitmapUtils.scaleBitmap receives the screen width and height as its limits. Its result
        // backs both the hidden view and the blended copy.
        final Bitmap resizedBitmap = BitmapUtils.scaleBitmap(bitmap, this.screenWidth, this.screenHeight);
        final RelativeLayout layer = new RelativeLayout(getApplicationContext());
        final ImageView sourceImage = new ImageView(getApplicationContext());
        sourceImage.setImageBitmap(resizedBitmap);
        // The full-size source keeps its place in the layout and sizes the layer without being
        // drawn, so the blended copy on top is what shows.
        sourceImage.setVisibility(View.INVISIBLE);
        layer.addView(sourceImage);
        ImageView overlay = new ImageView(getApplicationContext());
        // The listener is cleared so the setMax and setProgress calls below report to no listener
        // while the new range is set; it is attached again after them.
        this.alphaSeekBar.setOnSeekBarChangeListener(null);
        int width = resizedBitmap.getWidth();
        int height = resizedBitmap.getHeight();
        // All three branches take a third of the shorter side; for a square photo either side
        // gives the same value. Example: a 900 by 1200 result gives a maximum of 300 and a
        // progress and currentProgress of 150. A 2 by 5 photo gives a maximum of 0 and an amount
        // of 0.
        if (height < width) {
            int maxVal = height / 3;
            this.alphaSeekBar.setMax(maxVal);
            this.alphaSeekBar.setProgress(maxVal / 2);
            this.currentProgress = maxVal / 2;
        } else if (width < height) {
            int maxVal = width / 3;
            this.alphaSeekBar.setMax(maxVal);
            this.alphaSeekBar.setProgress(maxVal / 2);
            this.currentProgress = maxVal / 2;
        } else {
            int maxVal = width / 3;
            this.alphaSeekBar.setMax(maxVal);
            this.alphaSeekBar.setProgress(maxVal / 2);
            this.currentProgress = maxVal / 2;
        }
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        // The blended copy starts at the midpoint amount, which is recorded as its content
        // description the same way onProgressChanged records it.
        overlay.setImageBitmap(BitmapUtils.applyBlend(resizedBitmap, this.currentProgress));
        overlay.setContentDescription(this.currentProgress + "");
        // Alpha 125 out of 255 leaves the new layer a little under half opaque until the border
        // bar is moved.
        overlay.setImageAlpha(125);
        layer.addView(overlay);
        // MultiTouchListener is set on the layer container, so the hidden source and the blended
        // copy move together.
        layer.setOnTouchListener(new MultiTouchListener());
        this.saveLayout.addView(layer);
        // Only the newest layer is kept here, so the flip button and the border and opacity seek
        // bars act on this one alone. The opacity bar waits for a touch on a layer to set its photo.
        overlayImage = overlay;
        sourceBitmap = null;
    }

    /**
     * Puts a bitmap from either dialog on captureLayout as a StickerView, records it in layers,
     * and makes it the sticker in edit mode. The listener below keeps the list and the view tree
     * in step on delete and switches edit mode on tap.
     */
    public void addStickerLayer(Bitmap stickerBitmap) {
        final StickerView stickerLayer = new StickerView(this);
        stickerLayer.setBitmap(stickerBitmap);
        stickerLayer.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both the list and the view. Removing it from the
                // list alone would leave it drawn and saved; removing only the view would leave it
                // in layers.
                BlendActivity.this.layers.remove(stickerLayer);
                BlendActivity.this.captureLayout.removeView(stickerLayer);
            }

            @Override
            public void onEdit(StickerView layer) {
                // selectedLayer is non-null here. addStickerLayer sets it through setActiveLayer
                // before any sticker can report an edit, and nothing in this class sets it back to
                // null.
                BlendActivity.this.selectedLayer.setInEdit(false);
                BlendActivity.this.selectedLayer = layer;
                BlendActivity.this.selectedLayer.setInEdit(true);
            }

            @Override
            public void onTop(StickerView layer) {
                // Moves the layer to the end of layers, the top of the order kept here, and leaves
                // a layer that is already last as it is. Only the list changes, not the view order
                // in captureLayout.
                int position = BlendActivity.this.layers.indexOf(layer);
                if (position != BlendActivity.this.layers.size() - 1) {
                    StickerView topLayer = (StickerView) BlendActivity.this.layers.remove(position);
                    BlendActivity.this.layers.add(topLayer);
                }
            }
        });
        // Each sticker view covers the whole capture area.
        this.captureLayout.addView(stickerLayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setActiveLayer takes the previous sticker out of edit mode, so the newest sticker
        // becomes the one being edited.
        this.layers.add(stickerLayer);
        setActiveLayer(stickerLayer);
    }

    /**
     * Dispatches by view id. Each panel button first takes any sticker out of edit mode, then
     * toggles its panel. Opening a panel hides the other three and highlights its button; a second
     * tap hides it and resets the button's color.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBG:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                if (this.bgPanel.getVisibility() != View.VISIBLE) {
                    this.stickerPanel.setVisibility(View.GONE);
                    this.bgPanel.setVisibility(View.VISIBLE);
                    this.overlayPanel.setVisibility(View.GONE);
                    this.blendPanel.setVisibility(View.GONE);
                    highlightSelectedButton(this.bgButton);
                    return;
                }
                this.bgPanel.setVisibility(View.GONE);
                this.bgButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                return;
            case R.id.buttonBlend:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                if (this.blendPanel.getVisibility() != View.VISIBLE) {
                    this.stickerPanel.setVisibility(View.GONE);
                    this.bgPanel.setVisibility(View.GONE);
                    this.overlayPanel.setVisibility(View.GONE);
                    this.blendPanel.setVisibility(View.VISIBLE);
                    highlightSelectedButton(this.blendButton);
                    return;
                }
                this.blendPanel.setVisibility(View.GONE);
                this.blendButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                return;
            case R.id.buttonFlip:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                this.stickerPanel.setVisibility(View.GONE);
                this.bgPanel.setVisibility(View.GONE);
                this.overlayPanel.setVisibility(View.GONE);
                this.blendPanel.setVisibility(View.GONE);
                highlightSelectedButton(null);
                // Mirrors the newest blend layer around its vertical axis. A rotation of 360
                // degrees looks the same as 0, so the toggle alternates between mirrored and
                // normal. Does nothing before a photo has been added.
                if (overlayImage != null) {
                    if (!this.flipped) {
                        overlayImage.setRotationY(360.0f);
                        this.flipped = true;
                        return;
                    }
                    overlayImage.setRotationY(180.0f);
                    this.flipped = false;
                    return;
                }
                return;
            case R.id.buttonOverlay:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                if (this.overlayPanel.getVisibility() != View.VISIBLE) {
                    this.stickerPanel.setVisibility(View.GONE);
                    this.bgPanel.setVisibility(View.GONE);
                    this.overlayPanel.setVisibility(View.VISIBLE);
                    this.blendPanel.setVisibility(View.GONE);
                    highlightSelectedButton(this.overlayButton);
                    return;
                }
                this.overlayPanel.setVisibility(View.GONE);
                this.overlayButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                return;
            // Opens the photo picker. The chosen photo goes through a crop before it becomes a
            // layer.
            case R.id.buttonPhotos:
                openPhotoPicker();
                return;
            case R.id.buttonSticker:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                if (this.stickerPanel.getVisibility() != View.VISIBLE) {
                    this.stickerPanel.setVisibility(View.VISIBLE);
                    this.bgPanel.setVisibility(View.GONE);
                    this.overlayPanel.setVisibility(View.GONE);
                    this.blendPanel.setVisibility(View.GONE);
                    highlightSelectedButton(this.stickerButton);
                    return;
                }
                this.stickerPanel.setVisibility(View.GONE);
                this.stickerButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                return;
            // Closes every panel, clears all highlights, and opens a new text dialog on each tap.
            case R.id.buttonText:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                this.stickerPanel.setVisibility(View.GONE);
                this.bgPanel.setVisibility(View.GONE);
                this.overlayPanel.setVisibility(View.GONE);
                this.blendPanel.setVisibility(View.GONE);
                highlightSelectedButton(null);
                new TextOverlayDialog(this).show();
                return;
            // Tapping the empty canvas only ends sticker editing; selectedLayer keeps its
            // reference.
            case R.id.captureLayout:
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                    return;
                }
                return;
            case R.id.imageBack:
                confirmExit();
                return;
            case R.id.imageSave:
                // Editing ends before the task's constructor draws captureLayout, so the capture
                // shows the sticker outside edit mode.
                if (this.selectedLayer != null) {
                    this.selectedLayer.setInEdit(false);
                }
                new SaveImageTask().execute(new String[0]);
                return;
            default:
                return;
        }
    }

    /**
     * Tries ACTION_GET_CONTENT first. If starting it throws, for instance when no app handles it,
     * it falls back to ACTION_PICK on the MediaStore images collection and reports the exception
     * to Crashlytics. Both paths use pickRequestCode, so onActivityResult treats their results
     * alike.
     */
    public void openPhotoPicker() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, this.pickRequestCode);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, this.pickRequestCode);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Names a cache file image-<millis>.jpg as the crop output, deletes any existing file of that
     * name, and returns a file Uri under the cache directory. The file itself is left for UCrop to
     * write.
     */
    private Uri createCacheImageUri() {
        String fileName = String.format(Locale.getDefault(), "image-%d.jpg", System.currentTimeMillis());
        if (new File(getCacheDir(), fileName).exists()) {
            new File(getCacheDir(), fileName).delete();
        }
        return Uri.fromFile(getCacheDir()).buildUpon().appendPath(fileName).build();
    }

    /**
     * Starts UCrop from the given activity with the source Uri and a new cache output. The crop
     * keeps the source aspect ratio and caps the result at 1080 by 1920 pixels, and the result
     * comes back under UCrop.REQUEST_CROP.
     */
    public void startCrop(Activity activity, Uri uri) {
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(uri, createCacheImageUri());
        uCrop.withMaxResultSize(1080, 1920);
        uCrop.useSourceImageAspectRatio();
        uCrop.withOptions(options);
        uCrop.start((AppCompatActivity) activity);
    }

    /**
     * Resets all six tool buttons to the accent color, then marks only selectedButton, if one is
     * given; null clears every highlight. The photos button is not part of this set.
     */
    private void highlightSelectedButton(LinearLayout selectedButton) {
        this.bgButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.blendButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.flipButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.overlayButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.stickerButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.textButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        if (selectedButton != null) {
            selectedButton.setBackgroundColor(getResources().getColor(R.color.opt_selected));
        }
    }

    /**
     * layer must be non-null, since it is put into edit mode directly.
     */
    private void setActiveLayer(StickerView layer) {
        if (this.selectedLayer != null) {
            this.selectedLayer.setInEdit(false);
        }
        this.selectedLayer = layer;
        this.selectedLayer.setInEdit(true);
    }

    /**
     * A photo pick (777) leads to a crop (69), whose output is loaded and added as a blend layer.
     * A background pick (6) is set on the frame with no crop.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (requestCode == 6) {
            if (responseCode == RESULT_OK) {
                // Clearing the background resource leaves only the picked image showing in the
                // frame.
                this.frameImage.setBackgroundResource(0);
                this.frameImage.setImageURI(data.getData());
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (responseCode == RESULT_OK) {
                // Cropped photos take the same Glide-to-addImageLayer path as intent photos, but
                // the blend panel is not opened here.
                Glide.with(this).asBitmap().load(UCrop.getOutput(data)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        BlendActivity.this.addImageLayer(resource);
                    }
                });
            } else if (responseCode == UCrop.RESULT_ERROR) {
                // The crop's error message is shown.
                Toast.makeText(this, UCrop.getError(data).getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == this.pickRequestCode) {
            if (responseCode == RESULT_OK) {
                // The picked Uri is not added directly. startCrop sends it to UCrop, and the
                // cropped result comes back under UCrop.REQUEST_CROP.
                startCrop(this, data.getData());
            }
        }
    }

    /**
     * Back first closes any open panel and clears button selection and highlights, consuming the
     * press. Only when every panel is closed does it ask to exit. The superclass handler is never
     * called, so the activity finishes only through confirmExit.
     */
    public void onBackPressed() {
        if (this.bgPanel.getVisibility() == View.VISIBLE || this.overlayPanel.getVisibility() == View.VISIBLE || this.stickerPanel.getVisibility() == View.VISIBLE || this.blendPanel.getVisibility() == View.VISIBLE) {
            this.bgPanel.setVisibility(View.GONE);
            this.overlayPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.blendPanel.setVisibility(View.GONE);
            // The selected state is cleared along with the colors, because the intent photo path
            // marks blendButton selected.
            this.blendButton.setSelected(false);
            this.stickerButton.setSelected(false);
            this.bgButton.setSelected(false);
            this.overlayButton.setSelected(false);
            highlightSelectedButton(null);
            return;
        }
        confirmExit();
    }
}
