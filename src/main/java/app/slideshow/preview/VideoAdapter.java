/*
 * Binds each ThemeItem's name, used here as a video file path, to a cell. Glide loads an image of
 * that file into a thumbnail the holder builds in code, and the click listener passes the same
 * path to SaveActivityMediaEncoder. Cell size comes from MyVideoActivity2.screenWidth, so three
 * cells fill the screen width.
 */
package app.slideshow.preview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.MyVideoActivity2;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

import java.io.File;
import java.util.List;

import app.common.FileChecker;

/**
 * The saved videos of "My videos", one cell each with the video's first frame; a tap plays the
 * video on the save screen (without encoding), where it can be shared or deleted.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public final MyVideoActivity2 activity;
    public final List<ThemeItem> items;

    public VideoAdapter(MyVideoActivity2 activity, List<ThemeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(FileChecker.inflate(parent, R.layout.item_frame1, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Final so the anonymous listener can capture it. Each bind installs a new listener with
        // the holder's current path, replacing the one from its previous position.
        final String path = items.get(position).name;
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
                intent.putExtra("KEY_LINK_VIDEO", path);
                intent.putExtra("encode", false);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Non-static so the constructor can use the adapter's activity as the Context for the
     * ImageView it creates.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public VideoHolder(View view) {
            super(view);
            FrameLayout cell = view.findViewById(R.id.layout_item);
            // The width is a third of the screen and the height is width / 0.5625, giving a 9:16
            // portrait cell. For example, a screenWidth of 1080 gives 360 by 640.
            int width = MyVideoActivity2.screenWidth / 3;
            cell.setLayoutParams(new ViewGroup.LayoutParams(width, (int) (width / 0.5625)));
            thumbnail = new ImageView(activity);
            // The thumbnail is 10 px smaller each way and centred, leaving 5 px of the cell on
            // every side; 360 by 640 becomes 350 by 630.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - 10, (int) (width / 0.5625) - 10);
            params.gravity = Gravity.CENTER;
            thumbnail.setLayoutParams(params);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Dark grey fills the thumbnail until Glide delivers an image, and stays if none
            // arrives.
            thumbnail.setBackgroundColor(Color.DKGRAY);
            cell.addView(thumbnail);
        }
    }
}
