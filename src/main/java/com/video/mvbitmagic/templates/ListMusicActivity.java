/*
 * Lets the user choose a music track, trim it with FFmpeg and hand the trimmed file's path and
 * name back to the calling screen as the activity result. onCreate builds the whole view tree in
 * code, sizing parts from the screen's pixel size, binds a MusicAdapter to the shared static
 * musicList and starts LocalMusicLoader to fill it; OnlineMusicLoader can append rows from a JSON
 * feed instead. A picker result under pickMusicRequestCode opens TrimMusicActicity with request
 * code 16, whose result goes to trimMusic, which builds an FFmpeg command list and passes it to
 * runFfmpegSteps. The loaders and the adapter share musicList, so every change to it is followed
 * by notifyDataSetChanged on the UI thread.
 */
package com.video.mvbitmagic.templates;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;


import app.ads2.AppState;
import app.ads2.CloseClickListener;
import app.ads2.ListTabClickListener;
import app.ads2.ListTabLoadListener;
import app.ads2.OpenAudioListener;
import app.media.util.MediaUtils;
import app.frame.recycler.JsonHttpLoader;
import app.slideshow.preview.MusicAdapter;
import app.slideshow.preview.MusicItem;
import app.storage.AppConstants;
import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMusicActivity extends Activity {
    /**
     * Set equal to screenWidth in onCreate, in pixels; static, so it keeps the value from the most
     * recently created instance.
     */
    public static int layoutWidth;
    /**
     * Static list shared by both loaders and the adapter, so it outlives any one activity
     * instance; loadLocalMusic clears it, local rows are inserted at index 0 and online rows are
     * appended.
     */
    public static ArrayList<MusicItem> musicList = new ArrayList<>();
    public MusicAdapter musicAdapter;
    public RecyclerView musicRecyclerView;
    /**
     * Request code for the picked-file result, kept apart from 16, which is used for the trim
     * screen.
     */
    public int pickMusicRequestCode = 3;
    public static int screenHeight;
    public static int screenWidth;
    public LinearLayout contentLayout;
    public FrameLayout listContainer;
    public FrameLayout headerLayout;
    public FrameLayout browseLayout;
    public FrameLayout tabLayout;
    public FrameLayout rootLayout;
    public CardView listCard;
    /**
     * Created in onCreate after loadLocalMusic has started; the loaders hide it (INVISIBLE) once
     * rows are ready, and nothing here shows it again.
     */
    public FrameLayout loadingOverlay;
    /**
     * Filled from the trim screen's "name_music" extra and sent back unchanged as "name_music" in
     * the final result.
     */
    public String selectedMusicName = "";

    /**
     * Fetches the online track feed on a worker thread and appends one MusicItem per entry,
     * refreshing the list after each one.
     */
    public class OnlineMusicLoader extends AsyncTask<String, String, String> {
        public String url;
        public JsonHttpLoader requestHelper;
        public Activity activity;
        public JSONArray dataArray;

        public OnlineMusicLoader(Activity act) {
            this.requestHelper = new JsonHttpLoader();
            this.dataArray = null;
            this.activity = act;
            String version = AppConstants.version;
            this.url = AvatarifyApp.domain() + "public_html/android_ads/get_data_music_online.php";
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... args) {
            new ArrayList<>();
            // GET request with no parameters; a null reply returns "" at once, so nothing is added
            // and the overlay stays as it was.
            JSONObject json = this.requestHelper.request(this.url, "GET", new ArrayList<>());
            if (json == null) {
                return "";
            }
            try {
                // Only success == 1 leads to parsing. Each entry must have id, name, link, author,
                // duration and icon; a missing key throws JSONException, which ends the loop at
                // that entry while the entries before it stay in the list.
                if (json.getInt("success") == 1) {
                    this.dataArray = json.getJSONArray("data_music_online");
                    this.activity.getPackageName();
                    Environment.getExternalStorageDirectory().getPath();
                    this.activity.getPackageName();
                    for (int i = 0; i < this.dataArray.length(); i++) {
                        JSONObject obj = this.dataArray.getJSONObject(i);
                        obj.getString("id");
                        String name = obj.getString("name");
                        String link = obj.getString("link");
                        String nameAuthor = obj.getString("author");
                        String time = obj.getString("duration");
                        String thumb = obj.getString("icon");
                        StoragePaths.createFolders();
                        // MusicItem takes its arguments as name, link, duration, author, icon,
                        // which is not the order the JSON keys are read in.
                        ListMusicActivity.musicList.add(new MusicItem(name, link, time, nameAuthor, thumb));
                        // One progress call per entry, so onProgressUpdate hides the overlay and
                        // redraws the list as each row arrives.
                        publishProgress(new String[0]);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            ListMusicActivity.this.loadingOverlay.setVisibility(View.INVISIBLE);
            ListMusicActivity.this.musicAdapter.notifyDataSetChanged();
        }

        /**
         * No final refresh is done here, since each entry already triggered one through
         * onProgressUpdate.
         */
        public void onPostExecute(String file_url) {
        }
    }

    /**
     * Reads every audio file in the device's external MediaStore and adds a row for each one whose
     * duration can be read.
     */
    public class LocalMusicLoader extends AsyncTask<Void, Void, Void> {

        public Void doInBackground(Void... params) {
            new ArrayList();
            ContentResolver cr = ListMusicActivity.this.getContentResolver();
            // Asks only for the display name and the file path column; no selection or sort order,
            // so rows come in the provider's default order.
            Cursor cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name", "_data"}, null, null, null);
            int totalCount = cur.getCount();
            System.out.println("total no of songs are=" + totalCount);
            while (cur.moveToNext()) {
                try {
                    ArrayList<MusicItem> arrayList = ListMusicActivity.musicList;
                    String name = cur.getString(cur.getColumnIndexOrThrow("_display_name"));
                    String path = cur.getString(cur.getColumnIndexOrThrow("_data"));
                    String musicFullPath = cur.getString(cur.getColumnIndexOrThrow("_data"));
                    File musicFile = new File(musicFullPath);
                    arrayList = ListMusicActivity.musicList;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // A file that cannot be opened, or has no duration tag (parseLong on null
                    // throws), lands in the empty catch, and that row is skipped.
                    retriever.setDataSource(musicFile.getAbsolutePath());
                    // Inserting at index 0 reverses the cursor order in the list. The duration
                    // goes through formatDuration, e.g. 185000 ms becomes "3:05"; author is empty
                    // and thumbnail is null for local files.
                    arrayList.add(0, new MusicItem(name, path, ListMusicActivity.formatDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))), "", null));
                    // onProgressUpdate here only calls super, so the list is redrawn once, in
                    // onPostExecute, not per row.
                    publishProgress(new Void[0]);
                } catch (Exception ex) {
                }
            }
            cur.close();
            return null;
        }

        public void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Hides the overlay and redraws the whole list once all rows are in; any exception from
         * the views is swallowed.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                ListMusicActivity.this.loadingOverlay.setVisibility(View.INVISIBLE);
                ListMusicActivity.this.musicAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    public ListMusicActivity() {
        new ArrayList();
        new Handler();
    }

    /**
     * Clears the shared list and notifies first, so the adapter never shows rows left from an
     * earlier load while the loader refills it.
     */
    public final void loadLocalMusic() {
        musicList.clear();
        this.musicAdapter.notifyDataSetChanged();
        new LocalMusicLoader().execute(new Void[0]);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Window styling runs before super.onCreate inside a try, so a failure there is printed
        // and the layout is still built.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_music);
        // Width and height are read in pixels and stored in static fields that every later size in
        // this method is derived from.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        layoutWidth = screenWidth;
        screenHeight = display.getHeight();
        this.rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        this.rootLayout.setBackgroundColor(-1);
        // A vertical column holding, in order, the header, the tab card, the browse strip and the
        // list container, with weights 0.9, 0.92, 0.94 and 0.24.
        this.contentLayout = new LinearLayout(this);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.addView(this.contentLayout);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(layoutWidth, -1, 0.9f);
        this.headerLayout = new FrameLayout(this);
        this.headerLayout.setLayoutParams(params);
        this.contentLayout.addView(this.headerLayout);
        this.listCard = new CardView(this, null);
        this.listCard.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1, 0.92f));
        this.contentLayout.addView(this.listCard);
        this.listCard.setElevation(0.0f);
        android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(layoutWidth, -1, 0.94f);
        this.browseLayout = new FrameLayout(this);
        this.browseLayout.setLayoutParams(params3);
        this.contentLayout.addView(this.browseLayout);
        // Grey strip 92% of the layout width drawn behind the "Browers.." label.
        FrameLayout bg = FileUtils.createFrameLayout(this, 0, 0, (int) (layoutWidth * 0.92), -1);
        this.browseLayout.addView(bg);
        bg.setBackgroundColor(Color.parseColor("#bdbdbd"));
        this.listContainer = new FrameLayout(this);
        this.listContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1, 0.24f));
        this.contentLayout.addView(this.listContainer);
        double width = screenWidth;
        // Back icon side is 4.5% of the width: on a 1080 px screen that is 48 px, placed 75 px
        // (0.07 × 1080) from the left.
        int backSize = (int) (width * 0.045);
        ImageView imgBack = FileUtils.createImageView(this, (int) (0.07 * width), (int) (width * 0.0), backSize, backSize);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imgBack);
        // CloseClickListener gets this activity to act on.
        imgBack.setOnClickListener(new CloseClickListener(this));
        this.headerLayout.addView(imgBack);
        FrameLayout.LayoutParams label1_layout = new FrameLayout.LayoutParams(-2, -2);
        label1_layout.leftMargin = (int) (screenWidth * 0.0);
        label1_layout.topMargin = 0;
        label1_layout.gravity = 17;
        TextView txtTitle = new TextView(getApplicationContext());
        txtTitle.setLayoutParams(label1_layout);
        txtTitle.setTextAppearance(this, 16973892);
        txtTitle.setTextColor(Color.parseColor("#333333"));
        txtTitle.setText("Select Music");
        this.headerLayout.addView(txtTitle);
        // The tab row fills listCard and is split into two half-width frames, one per tab card.
        this.tabLayout = FileUtils.createFrameLayout(this, 0, (int) (screenHeight * 0.0), layoutWidth, -1);
        this.listCard.addView(this.tabLayout);
        FrameLayout layoutTabLocal = new FrameLayout(this);
        android.widget.FrameLayout.LayoutParams params10 = new android.widget.FrameLayout.LayoutParams(layoutWidth / 2, -1);
        params10.gravity = 3;
        layoutTabLocal.setLayoutParams(params10);
        this.tabLayout.addView(layoutTabLocal);
        FrameLayout layoutTabFav = new FrameLayout(this);
        android.widget.FrameLayout.LayoutParams params11 = new android.widget.FrameLayout.LayoutParams(layoutWidth / 2, -1);
        params11.gravity = 5;
        layoutTabFav.setLayoutParams(params11);
        this.tabLayout.addView(layoutTabFav);
        CardView btLocal = new CardView(this, null);
        // Each tab card is 45% of the width and 6% of the height, e.g. 486 × 115 px on a 1080 ×
        // 1920 screen.
        android.widget.FrameLayout.LayoutParams params12 = new android.widget.FrameLayout.LayoutParams((int) (layoutWidth * 0.45), (int) (screenHeight * 0.06));
        params12.setMargins(5, 5, 5, 5);
        params12.gravity = 5;
        btLocal.setLayoutParams(params12);
        layoutTabLocal.addView(btLocal);
        // Corner radius comes from ListDesignSlideshowActivity's static screenWidth, not this
        // class's; as a static int it is 0 until that class sets it, which gives square corners.
        btLocal.setRadius((float) ((int) (ListDesignSlideshowActivity.screenWidth * 0.05)));
        // Local starts dark with white text while Featured has no fill colour set and dark text,
        // so Local appears selected at first.
        btLocal.setCardBackgroundColor(Color.parseColor("#282828"));
        btLocal.setElevation(10.0f);
        TextView labelBtLocal = new TextView(this);
        android.widget.FrameLayout.LayoutParams params13 = new android.widget.FrameLayout.LayoutParams(-2, -2);
        params13.gravity = 17;
        labelBtLocal.setLayoutParams(params13);
        labelBtLocal.setTextSize(2, 14.0f);
        labelBtLocal.setTextColor(Color.parseColor("#ffffff"));
        btLocal.addView(labelBtLocal);
        labelBtLocal.setText("Local");
        CardView btFavourite = new CardView(this, null);
        android.widget.FrameLayout.LayoutParams params14 = new android.widget.FrameLayout.LayoutParams((int) (layoutWidth * 0.45), (int) (screenHeight * 0.06));
        params14.setMargins(5, 5, 5, 5);
        params14.gravity = 3;
        btFavourite.setLayoutParams(params14);
        layoutTabFav.addView(btFavourite);
        btFavourite.setRadius((float) ((int) (ListDesignSlideshowActivity.screenWidth * 0.05)));
        btFavourite.setElevation(10.0f);
        TextView labelBtFavourite = new TextView(this);
        // Reuses params13, so both tab labels share one LayoutParams object.
        labelBtFavourite.setLayoutParams(params13);
        labelBtFavourite.setTextSize(2, 14.0f);
        labelBtFavourite.setTextColor(Color.parseColor("#282828"));
        btFavourite.addView(labelBtFavourite);
        labelBtFavourite.setText("Featured");
        // Each listener receives the clicked card and label first and the other tab's pair second,
        // so it can restyle both.
        btLocal.setOnClickListener(new ListTabClickListener(this, btLocal, labelBtLocal, btFavourite, labelBtFavourite));
        btFavourite.setOnClickListener(new ListTabLoadListener(this, btFavourite, labelBtFavourite, btLocal, labelBtLocal));
        FrameLayout.LayoutParams label2_layout = new FrameLayout.LayoutParams(-2, -2);
        label2_layout.gravity = 17;
        TextView txtPickLocal = new TextView(this);
        txtPickLocal.setLayoutParams(label2_layout);
        txtPickLocal.setTextSize(2, 14.0f);
        txtPickLocal.setTextColor(Color.parseColor("#818181"));
        this.browseLayout.addView(txtPickLocal);
        txtPickLocal.setText("Browers..");
        // Tapping the browse strip is handled by OpenAudioListener, which gets this activity.
        this.browseLayout.setOnClickListener(new OpenAudioListener(this));
        this.musicRecyclerView = new RecyclerView(this, null);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(layoutWidth, -1);
        para.gravity = 49;
        this.musicRecyclerView.setLayoutParams(para);
        this.listContainer.addView(this.musicRecyclerView);
        // The adapter is given the static musicList object itself, so loader changes appear after
        // each notifyDataSetChanged.
        this.musicAdapter = new MusicAdapter(this, musicList);
        this.musicRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.musicRecyclerView.setAdapter(this.musicAdapter);
        this.musicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.musicRecyclerView.setClipToPadding(false);
        this.musicRecyclerView.setHasFixedSize(true);
        this.musicRecyclerView.setItemViewCacheSize(20);
        this.musicRecyclerView.setNestedScrollingEnabled(false);
        // Must follow the adapter set-up, since loadLocalMusic calls musicAdapter. The overlay
        // below is created later, which still works because onPostExecute is posted to the main
        // thread and runs after onCreate returns.
        loadLocalMusic();
        // Square overlay with a side of 20% of the width, added to rootLayout last so it is drawn
        // above the other views.
        this.loadingOverlay = FileUtils.createFrameLayout(this, 0, 0, (int) (layoutWidth * 0.2), (int) (layoutWidth * 0.2));
        this.loadingOverlay.setBackgroundColor(Color.parseColor("#41c8c0"));
        this.rootLayout.addView(this.loadingOverlay);
        SpinKitView progressBar = new SpinKitView(this);
        // Spinner side is 15% of ListDesignSlideshowActivity's screenWidth.
        android.widget.FrameLayout.LayoutParams params25 = new android.widget.FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.screenWidth * 0.15), (int) (ListDesignSlideshowActivity.screenWidth * 0.15));
        params25.gravity = 17;
        progressBar.setIndeterminateDrawable(new DoubleBounce());
        progressBar.setLayoutParams(params25);
        this.loadingOverlay.addView(progressBar);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads only the seconds: 65000 gives
     * "1:05" and 3725000 gives "1:2:05" (1 h, remainder 125000, 2 min, 5 s). The remainder is
     * below 3600000, so the int cast fits.
     */
    public static String formatDuration(long milli) {
        int hours = (int) (milli / 3600000L);
        long remainder = milli % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    // Runs the FFmpeg commands one after another and returns the output file once the last one succeeds.
    public void runFfmpegSteps(ArrayList<String[]> args_list, int index, String path) {
        // The index of the following step is captured so the callback can recurse; index must be
        // valid for args_list, and an empty list throws at get.
        final int next = index + 1;
        final ArrayList<String[]> arrayList = args_list;
        final String str = path;
        FFmpeg.executeAsync((String[]) args_list.get(index), new ExecuteCallback() {
            public void apply(long executionId, int returnCode) {
                // The progress dialog is dismissed after every step, including steps that are not
                // the last.
                MediaUtils.dismissProgressDialog();
                // Any non-zero return code shows a toast and finishes without setResult, so the
                // caller receives the default cancelled result.
                if (returnCode != 0) {
                    Toast.makeText(ListMusicActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                    ListMusicActivity.this.finish();
                } else if (next >= arrayList.size()) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("new_music", str);
                    returnIntent.putExtra("name_music", ListMusicActivity.this.selectedMusicName);
                    ListMusicActivity.this.setResult(RESULT_OK, returnIntent);
                    ListMusicActivity.this.finish();
                } else {
                    ListMusicActivity.this.runFfmpegSteps(arrayList, next, str);
                }
            }
        });
    }

    /**
     * start is in milliseconds, and end is the length to keep in milliseconds, not an end
     * position.
     */
    public void trimMusic(String musicName, int start, int end) {
        if (!isFinishing()) {
            MediaUtils.showProgressDialog(this, "Trim..", false).show();
        }
        // Wipes the temporary trim folder before recreating folders, so only the new output is
        // left there.
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        StoragePaths.createFolders();
        // An empty path skips every step below.
        if (!musicName.equals("")) {
            long timeInmillisec = 0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(new File(musicName).getAbsolutePath());
                // Any failure to read the duration leaves it at 0, which stops the trim with a
                // toast and closes both dialogs.
                timeInmillisec = (long) Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
            }
            if (timeInmillisec == 0) {
                Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
                MediaUtils.dismissProgressDialog();
                MediaUtils.dismissLoadingDialog();
                return;
            }
            File f = new File(musicName);
            String nameFile = f.getName();
            String trimDir = StoragePaths.baseDir + "/music_trim_temp";
            FileUtils.createDirectory(trimDir);
            // A timestamp prefix keeps each output name distinct within the trim folder.
            String outpath = trimDir + "/" + FileUtils.getTimestamp() + "new_trim_audio.aac";
            ArrayList<String[]> listCMD = new ArrayList();
            // A file name containing ".aac" is stream-copied; any other file is re-encoded to AAC.
            // With start 65000 and end 30000, the command gets "-ss 1:05" and "-t 30"; integer
            // division turns 15500 into 15 seconds.
            if (nameFile.contains(".aac")) {
                listCMD.add(new String[]{"-ss", "" + formatDuration((long) start), "-i", musicName, "-t", "" + (end / 1000), "-c", "copy", outpath});
                runFfmpegSteps(listCMD, 0, outpath);
                return;
            }
            listCMD.add(new String[]{"-ss", "" + formatDuration((long) start), "-i", musicName, "-t", "" + (end / 1000), "-c:a", "aac", outpath});
            runFfmpegSteps(listCMD, 0, outpath);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the trim screen: the trim length is AppState.templateDurationMs, and only
        // the start point comes from the intent.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            try {
                String musicName = data.getStringExtra("link_music");
                this.selectedMusicName = data.getStringExtra("name_music");
                trimMusic(musicName, data.getIntExtra("start_trim", 0), AppState.templateDurationMs);
            } catch (Exception ex) {
                Log.d("erreor", ex.getMessage());
            }
        }
        if (requestCode == this.pickMusicRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                // Turns the picked content Uri into a file path and opens the trim screen with it;
                // any error there is ignored.
                String musicName = FileUtils.getPathFromUri(this, data.getData());
                Intent intent = new Intent(this, TrimMusicActicity.class);
                intent.putExtra("link_music", musicName);
                startActivityForResult(intent, 16);
            } catch (Exception ex2) {
            }
        }
        // Called after both branches for every result, including ones this activity does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDestroy() {
        // Releases the adapter's player before the activity is torn down.
        this.musicAdapter.releasePlayer();
        super.onDestroy();
    }
}
