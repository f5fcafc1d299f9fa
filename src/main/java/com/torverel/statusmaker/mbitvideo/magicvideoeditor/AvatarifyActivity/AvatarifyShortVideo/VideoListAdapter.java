/*
 * Binds short-video items to grid cells that show the owner's name and a thumbnail. A tap runs the
 * interstitial with a VideoItemClickListener that carries this adapter and the tapped position.
 * Binding the final cell shows the list screen's spinner and calls Constant.loadVideos with a
 * ListLoadingHideListener for that screen. The adapter keeps the list it was given, so new items
 * land in the same list the adapter reads.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.videoinfo;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;
import com.video.mvbitmagic.myad.GglAd;

import app.shortvideo.listeners.ListLoadingHideListener;
import app.shortvideo.listeners.VideoItemClickListener;

import java.util.ArrayList;

/**
 * Grid of short videos (thumbnail and owner). A tap opens the player at that video after the
 * interstitial; the last cell loads more of the feed.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {
    /**
     * The interface declares no methods, and the adapter only stores the instance it is given.
     */
    public interface Listener {
    }

    public final ActivityShortVideoList list;
    public final Listener listener;
    /**
     * The adapter reads this list on every bind and count call and never copies it.
     */
    public final ArrayList<videoinfo> videos;

    public VideoListAdapter(ActivityShortVideoList list, Listener listener, ArrayList<videoinfo> videos) {
        this.list = list;
        this.listener = listener;
        this.videos = videos;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        videoinfo video = videos.get(position);
        holder.user.setText(video.getUser());
        Glide.with(list).load(video.getThumbnail()).into(holder.thumb);
        // The position is fixed at bind time and handed, together with this adapter, to the
        // listener that runs after the ad.
        holder.itemView.setOnClickListener(v -> GglAd.getInstance().showInterstitial(list, new VideoItemClickListener(this, position)));
        // The last cell asks for more, with the spinner shown until the feed answers.
        if (position == getItemCount() - 1) {
            // The request fires on every bind of the last cell. With 20 items, binding position 19
            // sends one request, and binding that cell again (for example after scrolling away and
            // back) sends another.
            list.lottie_progress.setVisibility(View.VISIBLE);
            // Any exception from loadVideos is caught and printed, so a failed request does not
            // break binding of the cell.
            try {
                Constant.loadVideos(new ListLoadingHideListener(list), list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView user;

        public Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.short_thumb);
            user = itemView.findViewById(R.id.short_user);
        }
    }
}
