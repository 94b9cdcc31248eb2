/*
 * Shows drawable resources as 100-by-100 thumbnails and tracks one selected row. A row gets the
 * darker grey background when its position equals selectedPosition, which starts at 0. A tap moves
 * the selection and rebinds the old and new rows, so their backgrounds swap.
 */
package gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obterex.autobackgroundchanger.R;

public class BackgroundPickerAdapter extends RecyclerView.Adapter {

    /**
     * Index into backgrounds of the highlighted row; it is public, and the click handler below
     * rewrites it.
     */
    public int selectedPosition = 0;
    private Activity activity;
    private Integer[] backgrounds;

    public BackgroundPickerAdapter(Activity activity, Integer[] backgrounds) {
        this.activity = activity;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBackground((BackgroundViewHolder) holder, position);
    }

    public void bindBackground(final BackgroundViewHolder holder, final int position) {

        // override(100, 100) has Glide decode each resource at 100 by 100 pixels, which keeps
        // thumbnails small.
        Glide.with(activity).load(backgrounds[position]).apply(new RequestOptions().override(100, 100)).into(holder.image);

        if(selectedPosition == position){
            holder.itemView.setBackgroundResource(R.color.grey_500);
        } else {
            holder.itemView.setBackgroundResource(R.color.grey_300);
        }

        // A new listener is set on every bind, so the captured position is the one this view was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyItemChanged gets the old selection before the update and the new one after, so both
                // affected rows are passed to it.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });

    }


    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_item_view, null);
        return new BackgroundViewHolder(v);
    }

    class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout background;

        BackgroundViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.sticker_image);
            background = (RelativeLayout) v.findViewById(R.id.myBackground);
        }

    }

}
