/*
 * Shows each BannerAd's image in an inflated item_banner_ad view. The click builds a view intent
 * whose address ends in the banner's link, taken as an app package id. fullWidth is fixed at
 * construction and applied to each new view's width, not at bind time.
 */
package app.video.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.BannerAd;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import java.util.ArrayList;

/**
 * The dashboard's banner row; a tap opens the advertised app's store page.
 */
public class BannerAdAdapter extends RecyclerView.Adapter<BannerAdAdapter.Holder> {
    public final ActivityDashboard activity;
    public final ArrayList<BannerAd> items;
    /**
     * When set, each banner is as wide as the row, so the row shows one banner at a time.
     */
    public final boolean fullWidth;

    public BannerAdAdapter(ActivityDashboard activity, ArrayList<BannerAd> items, boolean fullWidth) {
        this.activity = activity;
        this.items = items;
        this.fullWidth = fullWidth;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the view layout params from the layout file
        // without attaching it, so the next line can change the width.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_banner_ad, parent, false);
        // MATCH_PARENT fills the row; WRAP_CONTENT lets the image decide the banner's width, so
        // several can share the row.
        view.getLayoutParams().width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BannerAd banner = items.get(position);
        Glide.with(activity).load(banner.getImage()).into(holder.image);
        // Each bind sets a fresh listener that captures this position's banner, so a recycled view
        // opens the page for the banner it now shows.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + banner.getLink()))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.bannerImage);
        }
    }
}
