/*
 * Lists the status files of one kind from a folder under external storage and shows them in a
 * two-column grid; tapping a file saves a copy of it. newInstance stores the kind in the
 * arguments, and onCreateView reads it back and fills files through listStatuses. The grid's
 * adapter reads that same list. A tap calls save, which copies the file in chunks and reports the
 * result in a toast.
 */
package video.editor.app.main.core.adapter;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyStatusSaver.ActivityVideoDownloaderWA;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One tab of the status saver: the images (or the videos) of the chosen status folder, newest
 * first. A tap saves the status into the app's "Status Saver" folder.
 */
public class StatusListFragment extends Fragment {
    public boolean videos;
    /**
     * The adapter reads this on every bind and count, so it is the adapter's only data;
     * onCreateView replaces it each time the view is made.
     */
    public ArrayList<File> files = new ArrayList<>();
    public TextView emptyView;

    /**
     * The flag is kept in the arguments bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static StatusListFragment newInstance(boolean videos) {
        StatusListFragment fragment = new StatusListFragment();
        Bundle args = new Bundle();
        args.putBoolean("videos", videos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The status files of one kind: .mp4 for videos, .jpg/.jpeg/.png for images.
     */
    public static ArrayList<File> listStatuses(File folder, boolean videos) {
        ArrayList<File> result = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the result is then
        // empty.
        File[] all = folder.listFiles();
        if (all != null) {
            for (File f : all) {
                // Lower-casing makes the extension check case-insensitive, so IMG.JPG counts as an
                // image.
                String name = f.getName().toLowerCase();
                boolean isVideo = name.endsWith(".mp4");
                boolean isImage = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                if (f.isFile() && (videos ? isVideo : isImage)) {
                    result.add(f);
                }
            }
        }
        // Comparing b to a sorts by descending modification time, so the newest file comes first.
        Collections.sort(result, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return result;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_list, container, false);
        // Missing arguments mean images.
        videos = getArguments() != null && getArguments().getBoolean("videos");
        // The status path is joined to the storage root by plain string concatenation, with no
        // separator added.
        files = listStatuses(new File(Environment.getExternalStorageDirectory() + ActivityVideoDownloaderWA.statusPath), videos);
        emptyView = view.findViewById(R.id.status_empty);
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.status_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(new StatusAdapter());
        return view;
    }

    public File save(File status) {
        // The mkdirs result is not checked; an existing folder is fine, and a failure shows up as
        // an exception when the output stream opens.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/Status Saver");
        folder.mkdirs();
        File target = new File(folder, status.getName());
        // Try-with-resources closes both streams even on failure. A file with the same name in the
        // target folder is overwritten.
        try (InputStream in = new FileInputStream(status); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Only the bytes actually read are written, since a read can return fewer than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(getContext(), "Saved at: " + target.getPath(), Toast.LENGTH_SHORT).show();
            return target;
        } catch (Exception e) {
            Toast.makeText(getContext(), "Save failed", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            File file = files.get(position);
            holder.name.setText(file.getName());
            Glide.with(StatusListFragment.this).load(file).into(holder.thumb);
            // The lambda captures the file at this position, and each bind sets a new listener, so
            // a recycled holder saves its current file.
            holder.itemView.setOnClickListener(v -> save(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public TextView name;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.status_thumb);
                name = itemView.findViewById(R.id.status_name);
            }
        }
    }
}
