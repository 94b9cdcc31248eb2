/*
 * Full-screen viewer that pages through a list of image strings passed in the intent, starting at
 * a given position, and lets the user delete or share the current page. The type extra decides how
 * each string is read: 0 means media store content URIs, deleted through AppUtils.deleteMediaUris
 * and shared as parsed; any other value means file paths, deleted with File.delete and shared
 * through a FileProvider URI. The adapter's page count reads imageList directly, and delete and
 * share both act on viewPager.getCurrentItem(). Both actions need a non-empty list. A delete the
 * system must confirm finishes in onActivityResult under request code 100.
 */
package com.obterex.autobackgroundchanger;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obterex.autobackgroundchanger.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import utils.AppUtils;

public class ViewImageActivity extends AppCompatActivity {

    ImageView imageBack;

    ViewPager viewPager;

    ImageView imageDelete;

    ImageView imageShare;

    /**
     * Pager adapter whose page count is the current size of imageList.
     */
    ImagePagerAdapter adapter;

    /**
     * Image strings from the intent; whether each is a URI or a path depends on type.
     */
    ArrayList<String> imageList;

    /**
     * Page to show first, 0 when the intent gives none.
     */
    int position;

    // 0: media store content URIs, otherwise file paths
    int type;
    LinearLayout linearAds;

    /**
     * Builds one page per imageList entry: a TouchImageView that Glide fills while a progress bar
     * shows.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Hides the page's spinner once Glide finishes, whether the image loaded or failed;
         * returning false in both cases lets Glide go on to set the image or the black error color
         * on the view itself.
         */
        class ImageLoadListener implements RequestListener {
            final ProgressBar progressBar;

            ImageLoadListener(ProgressBar progressBar) {
                this.progressBar = progressBar;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean firstResource) {
                return onDrawableReady((Drawable) resource, model, target, dataSource, firstResource);
            }

            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean firstResource) {
                this.progressBar.setVisibility(View.GONE);
                return false;
            }

            public boolean onDrawableReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean firstResource) {
                this.progressBar.setVisibility(View.GONE);
                return false;
            }
        }

        private ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return ViewImageActivity.this.imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Inflated without a parent, then added to the pager container below with full-size
            // layout params.
            View itemView = LayoutInflater.from(ViewImageActivity.this).inflate(R.layout.item_fullscreen_image, null);
            TouchImageView touchImageView = (TouchImageView) itemView.findViewById(R.id.touchImageView);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            // Glide loads the string as given, so the same call serves content URIs and file
            // paths; black shows while loading and on error.
            Glide.with(ViewImageActivity.this).load(ViewImageActivity.this.imageList.get(position)).apply(new RequestOptions().placeholder(R.color.black).error(R.color.black)).listener(new ImageLoadListener(progressBar)).into(touchImageView);
            viewGroup.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes it as a View.
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((View) obj);
        }
    }

    private void setupPager() {
        this.adapter = new ImagePagerAdapter();
        this.viewPager.setAdapter(this.adapter);
        // Page margin is 30 pixels; setCurrentItem comes after setAdapter so the pager has pages
        // to move to.
        this.viewPager.setPageMargin(30);
        this.viewPager.setCurrentItem(this.position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        this.linearAds = (LinearLayout) findViewById(R.id.linearAds);
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: type 0 and position 0.
        if (intent != null) {
            this.imageList = intent.getStringArrayListExtra("imageList");
            this.position = intent.getIntExtra("position", 0);
            this.type = intent.getIntExtra("type", 0);
        }
        // Content-URI viewing gets a white background, file-path viewing the pattern drawable.
        if (this.type == 0) {
            findViewById(R.id.relParent).setBackgroundResource(R.color.white);
        } else {
            findViewById(R.id.relParent).setBackgroundResource(R.drawable.pattern);
        }
        this.imageBack = (ImageView) findViewById(R.id.imageBack);
        this.imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewImageActivity.this.finish();
            }
        });
        this.imageDelete = (ImageView) findViewById(R.id.imageDelete);
        this.imageShare = (ImageView) findViewById(R.id.imageShare);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager is built before the delete and share listeners, which read its current item.
        setupPager();
        this.imageDelete.setOnClickListener(new View.OnClickListener() {

            class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                ConfirmDeleteListener() {
                }

                @Override
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (ViewImageActivity.this.type != 0) {
                        // Only when File.delete succeeds is the entry removed, a toast shown, the
                        // media scanner told and the activity finished; on failure nothing changes
                        // and no message appears.
                        File file = new File(ViewImageActivity.this.imageList.get(ViewImageActivity.this.viewPager.getCurrentItem()));
                        if (file.delete()) {
                            ViewImageActivity activity = ViewImageActivity.this;
                            activity.imageList.remove(activity.viewPager.getCurrentItem());
                            Toast.makeText(ViewImageActivity.this, "Image deleted successfully", Toast.LENGTH_LONG).show();
                            // Asks the media scanner to rescan the deleted path; its completion
                            // callback does nothing.
                            MediaScannerConnection.scanFile(ViewImageActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });
                            ViewImageActivity.this.adapter.notifyDataSetChanged();
                            ViewImageActivity.this.finish();
                            return;
                        }
                        return;
                    }
                    // Content URI branch: deletion goes through AppUtils with request code 100. On
                    // SendIntentException the list is kept and the activity stays open. From
                    // Android 11 the system asks the user first, and onActivityResult ends it.
                    ArrayList arrayList = new ArrayList();
                    ViewImageActivity activity = ViewImageActivity.this;
                    // Wraps the one current URI in a list, the form deleteMediaUris takes.
                    arrayList.add(Uri.parse(activity.imageList.get(activity.viewPager.getCurrentItem())));
                    try {
                        // A false result returns at once and leaves the list as it is; a true
                        // result is treated as a finished delete, so the entry is dropped and the
                        // viewer closes.
                        if (!AppUtils.deleteMediaUris(ViewImageActivity.this, arrayList, 100)) return;
                        activity = ViewImageActivity.this;
                        activity.imageList.remove(activity.viewPager.getCurrentItem());
                        Toast.makeText(ViewImageActivity.this, "Image deleted successfully", Toast.LENGTH_LONG).show();
                        ViewImageActivity.this.adapter.notifyDataSetChanged();
                        ViewImageActivity.this.finish();
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }

            class CancelDeleteListener implements DialogInterface.OnClickListener {
                CancelDeleteListener() {
                }

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }

            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so only Yes or No closes it; with an empty list a
                // toast shows instead.
                if (ViewImageActivity.this.imageList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewImageActivity.this);
                    builder.setTitle("Delete image");
                    builder.setMessage("Are you sure you want to delete this image?").setCancelable(false).setPositiveButton("Yes", new ConfirmDeleteListener()).setNegativeButton("No", new CancelDeleteListener());
                    builder.show();
                    return;
                }
                Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_LONG).show();
            }
        });
        this.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewImageActivity.this.imageList.size() > 0) {
                    ViewImageActivity activity = ViewImageActivity.this;
                    // Content URIs are shared as parsed; file paths go through getUriForFile with
                    // the authority package name plus .provider, which needs a matching provider
                    // whose path config covers the file.
                    if (activity.type == 0) {
                        AppUtils.shareImage(Uri.parse(activity.imageList.get(activity.viewPager.getCurrentItem())), ViewImageActivity.this);
                        return;
                    } else {
                        AppUtils.shareImage(FileProvider.getUriForFile(activity, ViewImageActivity.this.getPackageName() + ".provider", new File(ViewImageActivity.this.imageList.get(activity.viewPager.getCurrentItem()))), ViewImageActivity.this);
                        return;
                    }
                }
                Toast.makeText(ViewImageActivity.this, "Image not found!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The system's answer to a delete request: once the picture is deleted, the viewer closes and
     * the home screen reads its list again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK closes the viewer; a cancelled confirmation leaves
        // it open with the image still listed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Image deleted successfully", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
