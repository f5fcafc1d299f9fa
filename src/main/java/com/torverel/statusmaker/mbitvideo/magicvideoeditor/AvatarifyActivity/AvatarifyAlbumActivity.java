/*
 * Lists the .mp4 files in a folder named after the app on external storage, in a two-column grid.
 * onCreate sets up the adapter once. onResume rescans the folder each time the screen returns, so
 * videos saved while the user was away appear. It then sorts them newest first and shows or hides
 * the empty view. The inner adapter reads the activity's videos list directly, and a tap opens the
 * save screen with the file's path under "videourl".
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The videos saved by the editor in the app's folder, newest first; a tap opens the save screen.
 */
public class AvatarifyAlbumActivity extends AppCompatActivity {
    /**
     * The list is cleared and refilled on each resume. It holds only regular files whose names end
     * in ".mp4".
     */
    public ArrayList<File> videos = new ArrayList<>();
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        recyclerView = findViewById(R.id.album_list);
        emptyView = findViewById(R.id.album_empty);
        findViewById(R.id.album_back).setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AlbumAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        videos.clear();
        // listFiles returns null when the folder does not exist or cannot be read, for example
        // before the first export. The null check below turns that case into an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File f : files) {
                // isFile skips subfolders. The suffix test is case-sensitive, so a file named
                // "clip.MP4" is left out.
                if (f.isFile() && f.getName().endsWith(".mp4")) {
                    videos.add(f);
                }
            }
        }
        // Comparing b before a sorts by descending modification time. A file changed at 2000 ms
        // therefore comes before one changed at 1000 ms.
        Collections.sort(videos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // An empty folder, or a missing one, shows the empty view instead of a blank grid.
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list may have changed since the last resume, so every cell is rebound.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            File file = videos.get(position);
            holder.name.setText(file.getName());
            // Glide is given the video file itself and draws a frame from it as the thumbnail.
            Glide.with(AvatarifyAlbumActivity.this).load(file).into(holder.thumb);
            // The file captured for this position is passed on, so a recycled cell opens the file
            // it currently shows.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(AvatarifyAlbumActivity.this, AvatarifySaveVideoActivity.class)
                    .putExtra("videourl", file.getPath())));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView name;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.album_thumb);
                name = itemView.findViewById(R.id.album_name);
            }
        }
    }
}
