/*
 * Binds a list of MusicItem entries to RecyclerView rows. Each row's title, subtitle, artist and
 * thumbnail views are built in code inside the inflated item_frame1 layout and filled on bind.
 * Every ViewHolder appends its item layout, spinner and use icon to three adapter-wide lists at
 * matching indexes, and PlayOrDownloadClickListener walks those lists to collapse all rows before
 * expanding one. The single shared MediaPlayer field is replaced by that listener and freed
 * through releasePlayer. Album art comes from a MediaStore lookup by file path, trying the item's
 * own path first and then the path from StoragePaths.getMusicOnlinePath.
 */
package app.slideshow.preview;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.ListMusicActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Owning screen, used as the Glide context, as the Context for every code-built view and for
     * content-resolver queries.
     */
    public ListMusicActivity activity;
    /**
     * Read by position on every bind and click; the constructor stores the caller's list itself,
     * so later changes to that list reach the adapter.
     */
    public List<MusicItem> items;

    /**
     * The one player shared by all rows; null when nothing is loaded, which is the state a
     * successful releasePlayer leaves.
     */
    public MediaPlayer player;

    /**
     * Each ViewHolder constructor adds exactly one entry here, one to itemLayouts and one to
     * useIcons, so index k in all three lists belongs to the same holder; entries are never
     * removed, so the lists only grow as RecyclerView creates holders.
     */
    public ArrayList<SpinKitView> progressBars = new ArrayList<>();

    public ArrayList<FrameLayout> itemLayouts = new ArrayList<>();

    public ArrayList<ImageView> useIcons = new ArrayList<>();

    public MusicAdapter(ListMusicActivity context, List<MusicItem> pics) {
        super();
        this.items = pics;
        this.activity = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A single view type means onCreateViewHolder always returns ViewHolder, which keeps the
        // cast in onBindViewHolder valid.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder holder = (ViewHolder) holder1;

        // Both listeners are created anew on each bind, so a recycled holder's listeners carry the
        // position being bound now, not an earlier one.
        holder.useIcon.setOnClickListener(new MusicItemClickListener(this, position, holder));

        holder.itemLayout.setOnClickListener(new PlayOrDownloadClickListener(this, holder, position));

        RequestOptions options = new RequestOptions();
        options.dontAnimate();

        // Titles longer than 35 characters are cut to 35 plus "..", so a 40-character title shows
        // as 37 characters; a null or empty title gets a fixed fallback label.
        if (items.get(position).title != null && !items.get(position).title.equals("")) {
            String data = items.get(position).title;
            if (data.length() > 35) {
                data = items.get(position).title.substring(0, 35) + "..";
            }
            holder.titleText.setText("" + (data));
        } else {
            holder.titleText.setText("#unny Video");
        }

        // A null subtitle or a null or empty artist leaves the view's current text, which on a
        // recycled holder is the previous row's text and on a new holder is the constructor's
        // initial text.
        if (items.get(position).subtitle != null) {
            holder.subtitleText.setText(items.get(position).subtitle);
        }

        if (items.get(position).artist != null && !items.get(position).artist.equals("")) {
            holder.artistText.setText(items.get(position).artist);
        }


        if (position < 0 && position > items.size() - 1) {
            Glide.with(activity).clear(holder.thumbnail);
        } else {
            // Clearing the bitmap first keeps a recycled row from showing the previous item's art
            // while the new load runs.
            holder.thumbnail.setImageBitmap(null);
            // Resource-only disk caching, high priority and skipped memory cache apply only to the
            // two online-path requests below; the local-path request uses Glide's defaults.
            options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            options.priority(Priority.HIGH);
            options.skipMemoryCache(true);
            // Whether the local file exists decides which path is looked up in MediaStore for
            // album art.
            if (FileUtils.fileExists(items.get(position).path)) {
                Glide.with(activity)
                        .load(getAlbumArtUri(activity, items.get(position).path))
                        .error(R.drawable.logo_music)
                        .into(holder.thumbnail);
            } else {
                Uri albumArtUri = getAlbumArtUri(activity, StoragePaths.getMusicOnlinePath(items.get(position).path));
                // When no MediaStore row matches, albumArtUri is null and the request with a
                // placeholder is used instead of the one with an error drawable.
                if (albumArtUri != null) {
                    Glide.with(activity).asDrawable().load(albumArtUri).apply(options)
                            .error(R.drawable.logo_music).into(holder.thumbnail);
                } else {
                    Glide.with(activity).load(albumArtUri).apply(options).placeholder(R.drawable.logo_music).into(holder.thumbnail);
                }
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_frame1, viewGroup, false));
    }


    /**
     * An inner class because its constructor uses the adapter's activity and appends to the
     * adapter's view lists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public TextView artistText;
        public TextView subtitleText;
        public ImageView thumbnail;
        public TextView titleText;
        public ImageView useIcon;
        public FrameLayout contentLayout;
        public SpinKitView progressBar;
        public FrameLayout thumbnailContainer;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (FrameLayout) view.findViewById(R.id.layout_item);

            itemLayouts.add(itemLayout);

            // Row size follows the screen: at 1080x1920 the row is 1026 px wide and 249 px high,
            // and the click listener grows a selected row to 0.20 of height, 384 px.
            itemLayout.getLayoutParams().width = (int) (ListDesignSlideshowActivity.screenWidth * 0.95);
            itemLayout.getLayoutParams().height = (int) (ListDesignSlideshowActivity.screenHeight * 0.13);

            contentLayout = new FrameLayout(activity);
            // -1 is MATCH_PARENT, and gravity 17 is Gravity.CENTER.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.95), -1);
            layoutParams.gravity = 17;
            contentLayout.setLayoutParams(layoutParams);

            itemLayout.addView(contentLayout);

            titleText = new TextView(activity);
            // -2 is WRAP_CONTENT for both dimensions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);

            params.gravity = (Gravity.TOP | Gravity.LEFT);

            // Text starts 0.11 of screen height from the left, past the thumbnail box; at 1920 px
            // high the title sits 211 px left and 38 px down.
            params.leftMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.11);
            params.topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.02);

            titleText.setLayoutParams(params);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's font
            // setting.
            titleText.setTextSize(2, 12f);
            titleText.setTextColor(Color.parseColor("#000000"));

            contentLayout.addView(titleText);

            titleText.setText("Loading...");

            thumbnailContainer = new FrameLayout(activity);
            // Square thumbnail box sized from screen height, 172 px per side at 1920 px high.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenHeight * 0.09f), (int) (ListDesignSlideshowActivity.screenHeight * 0.09f));
            params1.leftMargin = (int) (ListDesignSlideshowActivity.screenWidth * 0.02);
            params1.topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.02);
            params1.gravity = (Gravity.TOP | Gravity.LEFT);
            thumbnailContainer.setLayoutParams(params1);

            contentLayout.addView(thumbnailContainer);

            thumbnail = new ImageView(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenHeight * 0.09f), (int) (ListDesignSlideshowActivity.screenHeight * 0.09f));
            params2.gravity = 17;
            thumbnail.setLayoutParams(params2);

            thumbnailContainer.addView(thumbnail);


            // The spinner is centred over the thumbnail, 97 px square at 1080 px wide, and stays
            // GONE until a row starts playing.
            progressBar = new SpinKitView(activity);
            FrameLayout.LayoutParams progressbarParams = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.09), (int) (ListDesignSlideshowActivity.screenWidth * 0.09));
            progressbarParams.gravity = 17;
            DoubleBounce doubleBounce = new DoubleBounce();
            progressBar.setIndeterminateDrawable(doubleBounce);
            progressBar.setLayoutParams(progressbarParams);

            thumbnailContainer.addView(progressBar);

            progressBars.add(progressBar);

            progressBar.setVisibility(View.GONE);

            useIcon = new ImageView(activity);
            // Sized 0.9 of screen width at a 6:1 ratio, 972x162 px at 1080 wide; gravity 81 is
            // BOTTOM | CENTER_HORIZONTAL, placing it in the extra height a selected row gets.
            FrameLayout.LayoutParams useImageParams = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.9), (int) (ListDesignSlideshowActivity.screenWidth * 0.9 / 6));
            useImageParams.gravity = 81;
            useIcon.setLayoutParams(useImageParams);

            contentLayout.addView(useIcon);
            useIcon.setVisibility(View.GONE);

            useIcons.add(useIcon);

            // The icon image is loaded from the app's assets once per holder, not on every bind.
            Glide.with(activity).load(Uri.parse("file:///android_asset/icon/icon_use.png")).into(useIcon);

            artistText = new TextView(activity);
            FrameLayout.LayoutParams artistParams = new FrameLayout.LayoutParams(-2, -2);

            artistParams.gravity = (Gravity.TOP | Gravity.LEFT);

            // The three text views stack by top margin: title at 0.02, subtitle at 0.055 and
            // artist at 0.085 of screen height.
            artistParams.leftMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.11);
            artistParams.topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.085);

            artistText.setLayoutParams(artistParams);
            artistText.setTextSize(2, 11f);
            artistText.setTextColor(Color.parseColor("#d7d7d7"));

            contentLayout.addView(artistText);

            artistText.setText("Loading...");

            subtitleText = new TextView(activity);
            FrameLayout.LayoutParams subtileParams = new FrameLayout.LayoutParams(-2, -2);

            subtileParams.gravity = (Gravity.TOP | Gravity.LEFT);

            subtileParams.leftMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.11);
            subtileParams.topMargin = (int) (ListDesignSlideshowActivity.screenHeight * 0.055);

            subtitleText.setLayoutParams(subtileParams);
            subtitleText.setTextSize(2, 11f);
            subtitleText.setTextColor(Color.parseColor("#d7d7d7"));

            contentLayout.addView(subtitleText);
        }
    }

    /**
     * Looks up the MediaStore audio row whose DATA column equals audioFilePath and builds an
     * album-art content URI from its ALBUM_ID; returns null when the cursor is null, no row
     * matches, or any exception occurs.
     */
    public Uri getAlbumArtUri(Context context, String audioFilePath) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            // Query to get the audio file id and album id from the MediaStore
            cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.ALBUM_ID
                    },
                    MediaStore.Audio.Media.DATA + "=? ",
                    new String[]{audioFilePath},
                    null
            );

            // moveToFirst is false when no row matches the path, which falls through to the null
            // return.
            if (cursor != null && cursor.moveToFirst()) {

                long albumId = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
                );

                // Construct the URI for the album art
                Uri albumArtUri = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        albumId
                );

                // Closing here before returning means the finally block's isClosed check skips a
                // second close.
                cursor.close();

                return albumArtUri;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Returns the file's duration in milliseconds as reported by METADATA_KEY_DURATION, or 0 on
     * any failure; a missing duration makes parseInt throw, which is caught.
     */
    public int getDuration(String file) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(durationStr);
        } catch (Exception e) {
        } finally {
            if (retriever != null) {
                try {
                    // Any error from release is swallowed so it cannot replace the value already
                    // being returned.
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing when no player exists. After a successful release the field is null.
     */
    public void releasePlayer() {
        // stop() may throw IllegalStateException in states where stopping is not allowed, so that
        // is ignored and release() still runs; if release() throws, the field keeps its old
        // reference.
        if (player != null) {
            try {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                }
                player.release();
                player = null;
            } catch (Exception e) {

            }
        }
    }
}
