/*
 * Shows a list of server video models as grid cells, each with a name and a thumbnail that Glide
 * loads from the model's thumb URL. A tap stores that model in the static Utils.model and waits
 * for the interstitial helper to report completion before starting the editor, which reads that
 * static field. The adapter keeps the list it was given, so the owner has to call a RecyclerView
 * notify method after changing it.
 */
package app.video.editor.ui.common.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.TorveRelModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;
import com.video.mvbitmagic.myad.GglAd;

import java.util.ArrayList;

/**
 * The home grid of server videos (thumbnail and name). A tap makes the video the chosen one
 * (Utils.model) and opens the editor after the interstitial.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    public final AvatarifyMainActivity activity;
    /**
     * This is the caller's list itself; getItemCount and onBindViewHolder read it each time they
     * run.
     */
    public final ArrayList<TorveRelModel> videos;

    public VideoListAdapter(AvatarifyMainActivity activity, ArrayList<TorveRelModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        TorveRelModel model = videos.get(position);
        holder.name.setText(model.getVname());
        Glide.with(activity).load(model.getVthumb()).into(holder.thumb);
        // The lambda captures the model bound at this position. A recycled holder gets a new
        // listener on its next bind, so a tap opens the item the cell currently shows.
        holder.itemView.setOnClickListener(v -> {
            // This is set before the ad runs, so the editor finds the choice however long the ad
            // takes. The editor finishes at once if this field is null.
            Utils.model = model;
            GglAd.getInstance().showInterstitial(activity, new GglAd.AdCallback() {
                @Override
                public void onComplete() {
                    activity.startActivity(new Intent(activity, AvatarifyVideoEditorActivity.class));
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;

        public VideoHolder(View itemView) {
            super(itemView);
            // The views are looked up once for each holder rather than on every bind.
            thumb = itemView.findViewById(R.id.video_thumb);
            name = itemView.findViewById(R.id.video_name);
        }
    }
}
