/*
 * Inflates item_more_app for each MoreAppModel, fills it from the model at bind time and opens a
 * view intent on tap. The ArrayList is the caller's own and is read directly, so later changes to
 * it show only after the adapter is notified.
 */
package app.video.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.MoreAppModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import java.util.ArrayList;

/**
 * The dashboard's more-app row: icon and name; a tap opens the app's store page.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    public final ActivityDashboard activity;
    public final ArrayList<MoreAppModel> items;

    public MoreAppAdapter(ActivityDashboard activity, ArrayList<MoreAppModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the layout file's params without
        // adding it; RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MoreAppModel app = items.get(position);
        holder.name.setText(app.getName());
        Glide.with(activity).load(app.getIcon()).into(holder.icon);
        // A fresh listener on each bind captures this position's app, so a recycled row opens the
        // page for the app it now shows, started from the dashboard activity.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + app.getLink()))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public Holder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            icon = view.findViewById(R.id.appIcon);
            name = view.findViewById(R.id.appName);
        }
    }
}
