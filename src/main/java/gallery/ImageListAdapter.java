/*
 * Lists saved images as cards, each item a string, with delete, share, view and add-background
 * actions on every card. The type given at construction sets how an item string is read: 0 means a
 * content URI that is deleted through AppUtils.deleteMediaUris and shared as is; 1 means a file
 * path that is deleted from disk and shared through a FileProvider URI. Type 0 also hides the
 * add-background button and uses a white card. Holders attach their listeners once when created
 * and read getAdapterPosition at click time. The add-background action hands a decoded bitmap to
 * BackgroundActivity through a static field.
 */
package gallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obterex.autobackgroundchanger.BackgroundActivity;
import com.obterex.autobackgroundchanger.EraseActivity;
import com.obterex.autobackgroundchanger.R;
import com.obterex.autobackgroundchanger.ViewImageActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * Item strings; the whole list goes to ViewImageActivity in an intent, and a deletion removes
     * the item from this list.
     */
    ArrayList images;

    /**
     * Used for dialogs, toasts, Glide and starting activities; bindImage casts it to
     * FragmentActivity and delete casts it to Activity, so both casts need an activity here.
     */
    Context context;

    /**
     * 0 for URI items, 1 for file-path items; with any other value, delete returns without
     * removing anything.
     */
    int type;

    public ImageListAdapter(ArrayList images, int type, Context context) {

        this.images = images;
        this.type = type;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, so this cast succeeds.
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(ImageViewHolder holder, int pos) {
        // Glide.with on a FragmentActivity ties the request to that activity's lifecycle.
        Glide
                .with((FragmentActivity) context)
                .load((String) images.get(pos))
                .into(holder.image);

        // Decodes the same item again as a Bitmap; onResourceReady forwards it to onBitmapReady,
        // whose body is empty here.
        Glide
                .with(context)
                .asBitmap()
                .load((String)images.get(pos))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    public void onBitmapReady(Bitmap bitmapResource, Transition<? super Bitmap> transition) {
                    }


                });
        // Type 0 cards get no add-background button and a white card; other types show the button
        // over a patterned card.
        if(type==0){
            holder.addBgButton.setVisibility(View.GONE);
            holder.card.setBackgroundResource(R.color.white);
        } else {
            holder.addBgButton.setVisibility(View.VISIBLE);
            holder.card.setBackgroundResource(R.drawable.pattern);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the XML layout params but leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);

        return new ImageViewHolder(v);
    }

    /**
     * Inner, not static, so its listeners read the adapter's images, type and context when
     * clicked.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        /**
         * Each listener below is set once per holder and looks up the position only when clicked,
         * so it follows the item the holder shows.
         */
        LinearLayout deleteButton, shareButton, addBgButton;
        CardView card;

        private ImageViewHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.imageView);
            deleteButton = (LinearLayout) v.findViewById(R.id.imgDelete);
            shareButton = (LinearLayout) v.findViewById(R.id.imgShare);
            addBgButton = (LinearLayout) v.findViewById(R.id.imgAddBg);
            card = (CardView) v.findViewById(R.id.card_view);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCancelable(false) means only the Yes or No button closes the dialog.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Delete image");
                    dialog.setMessage("Are you sure you want to delete this image?").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int id) {
                                    d.dismiss();
                                    // The position is read after the user confirms, since rows may
                                    // have moved while the dialog was open; NO_POSITION means the
                                    // row is gone or waiting on layout.
                                    int position = getAdapterPosition();
                                    if (position != RecyclerView.NO_POSITION) {


                                        // context must be an Activity for this cast. If the
                                        // request cannot be sent, the list stays unchanged. From
                                        // Android 11 the system asks the user first, and its
                                        // answer comes to the activity's onActivityResult.
                                        if (type == 0) {
                                            ArrayList<Uri> urisToDelete = new ArrayList<>();
                                            urisToDelete.add(Uri.parse((String)images.get(position)));
                                            try {
                                                // 100 is the request code the result comes back
                                                // with.
                                                if (!AppUtils.deleteMediaUris((Activity) context, urisToDelete, 100)) return;
                                            } catch (IntentSender.SendIntentException e) {
                                                e.printStackTrace();
                                                return;
                                            }

                                        } else if (type == 1) {
                                            // Uses getAdapterPosition again rather than position;
                                            // the two agree unless the list changed in between.
                                            File fileToDelete = new File((String)images.get(getAdapterPosition()));
                                            // File.delete reports failure by returning false, not
                                            // by throwing, so the else branch returns and the item
                                            // stays listed.
                                            if (fileToDelete.delete()) {
                                                // Scanning the deleted path tells the media store
                                                // the file is gone; the completion callback does
                                                // nothing.
                                                MediaScannerConnection.scanFile(context.getApplicationContext(),
                                                        new String[]{fileToDelete.getAbsolutePath()},
                                                        null,
                                                        new MediaScannerConnection.OnScanCompletedListener() {
                                                            public void onScanCompleted(String path, Uri uri) {
                                                            }
                                                        });
                                            } else return;

                                        } else {
                                            return;
                                        }

                                        // Reached only after a type 0 picture or a type 1 file
                                        // was deleted.
                                        images.remove(getAdapterPosition());
                                        // notifyDataSetChanged rebinds every row instead of
                                        // animating the one removal.
                                        notifyDataSetChanged();

                                        Toast.makeText(context, "Image deleted successfully", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int id) {
                            // cancel only closes the dialog; nothing is deleted.
                            d.cancel();
                        }
                    });

                    dialog.show();
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (type == 0) {
                        // For type 0 the item string parses straight into the content URI to
                        // share.
                        AppUtils.shareImage(Uri.parse((String) images.get(position)), context);
                    } else {
                        File file = new File((String) images.get(getAdapterPosition()));
                        // getUriForFile needs a FileProvider declared with the authority package
                        // name plus .provider, and it turns the path into a content URI that other
                        // apps can open.
                        Uri fileURI = FileProvider.getUriForFile(ImageListAdapter.this.context, context.getPackageName() + ".provider", file);
                        AppUtils.shareImage(fileURI, context);
                    }

                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    // Passes the whole list, the tapped index and the type to the viewer.
                    intent.putExtra("imageList", images);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
            addBgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // Decodes the full image as a Bitmap, then starts BackgroundActivity; the bitmap goes
            // through the static EraseActivity.savedBitmap field, not the intent.
            Glide
                    .with(context)
                    .asBitmap()
                    .load((String)images.get(getAdapterPosition()))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            onBitmapReady(resource, transition);
                        }
                        public void onBitmapReady(Bitmap bitmapResource, Transition<? super Bitmap> transition) {
                            // Set before startActivity, so the field already holds this bitmap
                            // when BackgroundActivity is started.
                            EraseActivity.savedBitmap = bitmapResource;
                            context.startActivity(new Intent(context, BackgroundActivity.class));
                        }
                    });
                }
            });
        }
    }
}
