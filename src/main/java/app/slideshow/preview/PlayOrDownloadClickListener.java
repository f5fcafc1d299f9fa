/*
 * Handles a tap on a music row as a toggle: a selected row stops and collapses, any other row
 * starts playing, and the track is downloaded first when no copy exists. Each branch first hides
 * every use icon and spinner and resets every row to collapsed height through the adapter's shared
 * lists, then expands only the tapped row, so at most one row looks selected. The adapter's single
 * MediaPlayer is released and replaced before each new playback. Downloads run through
 * DownloadTask with a progress dialog, and the dialog's dismissal decides whether playback of the
 * downloaded file starts.
 */
package app.slideshow.preview;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import app.net.DownloadTask;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;

public class PlayOrDownloadClickListener implements View.OnClickListener {

    public final MusicAdapter adapter;
    public final MusicAdapter.ViewHolder holder;
    /**
     * The position captured at bind time; adapter.items is read at this index on every click.
     */
    public final int position;

    public PlayOrDownloadClickListener(MusicAdapter adapter, MusicAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // A visible use icon marks this row as the selected one, so the tap collapses all rows
            // and releases the player instead of playing.
            if (holder.useIcon.getVisibility() == View.VISIBLE) {
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.useIcons.get(k).setVisibility(View.GONE);
                }
                // The bound is useIcons.size() but itemLayouts and progressBars are indexed too,
                // which works because every holder adds one entry to each list.
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.itemLayouts.get(k).getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
                    adapter.progressBars.get(k).setVisibility(View.GONE);
                }
                adapter.releasePlayer();
            }
            else if (FileUtils.fileExists(adapter.items.get(position).path)) {
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.useIcons.get(k).setVisibility(View.GONE);
                }
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.itemLayouts.get(k).getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
                    adapter.progressBars.get(k).setVisibility(View.GONE);
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                // Expanded height is 0.20 of screen height, 384 px at 1920 high against 249 px
                // collapsed.
                holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.20);
                holder.useIcon.setVisibility(View.VISIBLE);
                // Release the previous player and create a new one
                if (adapter.player != null) {
                    // release() is valid in any player state, so the old instance is freed even
                    // mid-playback before the field gets the new one.
                    adapter.player.release();
                }
                adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(adapter.items.get(position).path);
                    // prepare() runs synchronously and throws on an unreadable file. The catch
                    // logs it, stops the spinner, releases the player and tells the user.
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Reads adapter.player at callback time, so it acts on whatever player
                            // the field holds then.
                            adapter.player.start();
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.progressBar.setVisibility(View.GONE);
                    adapter.releasePlayer();
                    Toast.makeText(adapter.activity, "Unable to play this music", Toast.LENGTH_SHORT).show();
                }
            }
            else if (FileUtils.fileExists(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path))) {
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.useIcons.get(k).setVisibility(View.GONE);
                }
                for (int k = 0; k < adapter.useIcons.size(); k++) {
                    adapter.itemLayouts.get(k).getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
                    adapter.progressBars.get(k).setVisibility(View.GONE);
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.20);
                holder.useIcon.setVisibility(View.VISIBLE);
                // Release the previous player and create a new one
                if (adapter.player != null) {
                    adapter.player.release();
                }
                adapter.player = null;
                adapter.player = new MediaPlayer();
                try {
                    adapter.player.setDataSource(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path));
                    adapter.player.prepare();
                    adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            adapter.player.start();
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.progressBar.setVisibility(View.GONE);
                    Toast.makeText(adapter.activity, "Unable to play this music", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // A horizontal 0-100 bar; being cancelable, the back key can dismiss it, which
                // runs the dismiss listener below.
                ProgressDialog progressDialog = new ProgressDialog(adapter.activity);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                // The URL joins the domain, a fixed folder and the item path with spaces encoded,
                // so "My Song.mp3" becomes ".../My%20Song.mp3", while the last argument passes the
                // raw path.
                final DownloadTask downloadTask = new DownloadTask(adapter.activity, progressDialog, (AvatarifyApp.domain() + "public_html/android_ads/data_music_online/" + adapter.items.get(position).path).replace(" ", "%20"), adapter.items.get(position).path);
                downloadTask.execute();
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal runs this check: with downloadTask.failed false it sets
                        // cancelled and reports a cancel; with it true it looks for the file at
                        // the mapped path.
                        if (!downloadTask.failed) {
                            downloadTask.cancelled = true;
                            Toast.makeText(adapter.activity, "Download is canceled", Toast.LENGTH_SHORT).show();

                        } else {
                            try {
                                // If no file is at the mapped path nothing happens; otherwise the
                                // row expands and plays as in the branches above, and any
                                // exception shows the download-failed toast.
                                if (FileUtils.fileExists(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path))) {
                                    for (int k = 0; k < adapter.useIcons.size(); k++) {
                                        adapter.useIcons.get(k).setVisibility(View.GONE);
                                    }
                                    for (int k = 0; k < adapter.useIcons.size(); k++) {
                                        adapter.itemLayouts.get(k).getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);
                                        adapter.progressBars.get(k).setVisibility(View.GONE);
                                    }
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.20);
                                    holder.useIcon.setVisibility(View.VISIBLE);
                                    // Release the previous player and create a new one
                                    if (adapter.player != null) {
                                        adapter.player.release();
                                    }
                                    adapter.player = null;
                                    adapter.player = new MediaPlayer();
                                    try {
                                        adapter.player.setDataSource(StoragePaths.getMusicOnlinePath(adapter.items.get(position).path));
                                        adapter.player.prepare();
                                        adapter.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                adapter.player.start();
                                                holder.progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        holder.progressBar.setVisibility(View.GONE);
                                        Toast.makeText(adapter.activity, "Unable to play this music", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception e) {
                                Toast.makeText(adapter.activity, "Download failed!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            // Catches errors from the whole click, including an index error when items has shrunk
            // below the captured position, and shows a generic message.
            e.printStackTrace();
            Toast.makeText(adapter.activity, "Unable to play this music", Toast.LENGTH_SHORT).show();
        }
    }
}
