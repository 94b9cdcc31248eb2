/*
 * Shows other apps from a JSON array, one row per object with appIcon, appName, appDesc and
 * package strings. Each row's label reads Open or Install depending on whether the package is
 * installed. A tap launches the installed app or opens its store page through AppUtils. A missing
 * key raises JSONException, which is logged, and the row is left partly bound.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obterex.autobackgroundchanger.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Row data; getItemCount uses its length, so every entry becomes a row.
     */
    private JSONArray apps;

    public MoreAppsAdapter(Context context, JSONArray apps) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_more_apps, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return apps.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((AppViewHolder) holder, position);
    }

    public void bindApp(AppViewHolder holder, final int position) {
        try {

            // DiskCacheStrategy.RESOURCE keeps the decoded icon in the disk cache, not the
            // downloaded original.
            Glide.with(context)
                    .load(apps.getJSONObject(position).getString("appIcon"))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.icon);

            holder.name.setText(apps.getJSONObject(position).getString("appName"));
            holder.desc.setText(apps.getJSONObject(position).getString("appDesc"));

            // Installed state is checked again on each tap, so an app installed after binding is
            // launched rather than sent to the store.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppUtils.isAppInstalled(apps.getJSONObject(position).getString("package"), context)) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(apps.getJSONObject(position).getString("package"));
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher activity, and then the tap does nothing.
                            if (launchIntent != null) {
                                context.startActivity(launchIntent);
                            }
                        } else {
                            AppUtils.openPlayStore(context, apps.getJSONObject(position).getString("package"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Set last, so if an earlier lookup throws, this is skipped and the label keeps
            // whatever the recycled view showed before.
            if(AppUtils.isAppInstalled(apps.getJSONObject(position).getString("package"), context)){
                holder.installButton.setText("Open");
            } else {
                holder.installButton.setText("Install");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so holders keep no reference to the adapter; the enclosing adapter can still reach
     * the private fields.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name, desc, installButton;

        public AppViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            name = (TextView) itemView.findViewById(R.id.tvAppName);
            desc = (TextView) itemView.findViewById(R.id.tvAppDesc);
            installButton = (TextView) itemView.findViewById(R.id.btnInstall);
        }

    }
}
