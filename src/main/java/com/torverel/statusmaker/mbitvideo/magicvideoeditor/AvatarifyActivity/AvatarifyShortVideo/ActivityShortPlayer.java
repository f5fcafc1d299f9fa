/*
 * Plays a vertically paged list of short videos and lets the user save or share the current one.
 * Videos come from the shared Constant.videos list; ShortListAdapter binds thumbnails and URIs
 * into item pages and asks Constant.loadVideos for more when the last item binds. The page
 * listener installed on the layout manager and setupVideoControls wire playback and button
 * listeners to the first attached page. Downloads start in startDownload, which shows a progress
 * dialog kept on the Constant singleton, and run in VideoDownloadTask, which writes the file to
 * savedFile and then saves it, shares it through a chooser, or hands it to shareToApp.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.videoinfo;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.ProCustomView.viewpager.ViewPagerLayoutManager;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Constant;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.permission.PermissionRequestListener;
import com.video.mvbitmagic.ActivityAppBase;

import app.shortvideo.listeners.*;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class ActivityShortPlayer extends ActivityAppBase{
    public static final int startPosition = 0;
    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public ShortListAdapter adapter;
    public Activity activity;
    /**
     * After onCreate this holds the same list object as Constant.videos, so changes made to that
     * list through Constant are seen by getItemCount and onBindViewHolder.
     */
    public ArrayList<videoinfo> videos = new ArrayList<>();
    /**
     * Page index read from the "position" launch extra; it stays 0 when the extra is absent.
     */
    public int position=0;

    /**
     * Used by onPause and onResume; it is null until the adapter creates its first holder, and
     * those calls then fail inside their try blocks, which only log the exception.
     */
    public VideoView videoView;
    /**
     * Target file of the latest download, set in doInBackground and read by onPostExecute and
     * shareToApp, so sharing needs a completed download first.
     */
    public File savedFile;
    public ImageView shareButton,downloadButton,whatsappButton,facebookButton,instagramButton;
    public RelativeLayout progressLayout;
    public Intent launchIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        this.activity = this;

        launchIntent = getIntent();

        videos = Constant.videos;

        setupBannerAd(this,(LinearLayout) findViewById(R.id.banner));

        Activity activity = this.activity;
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when access is granted, so the
        // request runs only when write access is missing, and it asks for read, write and camera
        // together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    ).withListener(new PermissionRequestListener()).onSameThread().check();
        }


        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        adapter = new ShortListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressLayout = findViewById(R.id.progress);


        shareButton = (ImageView) findViewById(R.id.img_Share);
        downloadButton = (ImageView) findViewById(R.id.img_Download);
        whatsappButton = (ImageView) findViewById(R.id.img_Whatsapp);
        facebookButton = (ImageView) findViewById(R.id.img_Facebook);
        instagramButton = (ImageView) findViewById(R.id.img_Instagram);
        layoutManager.pageListener = new PlaybackStateListener(this);
        try {
            // Records the launch index in position and jumps straight to that page; with no extra,
            // page 0 is shown.
            recyclerView.scrollToPosition(position = getIntent().getIntExtra("position",0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The progress overlay is shown again before playback restarts on resume.
            progressLayout.setVisibility(View.VISIBLE);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public final void setupVideoControls() {
        // Works on the recycler's child at index 0, so it assumes the current page is the first
        // attached child.
        @NonNull  View v = recyclerView.getChildAt(0);
        @NonNull final VideoView vv = (VideoView) v.findViewById(R.id.video_view);
        @NonNull ImageView start = (ImageView) v.findViewById(R.id.img_play);
        final ImageView thumbnail = (ImageView) v.findViewById(R.id.img_thumb);
        // A one-element array lets the info listener share a mutable MediaPlayer slot; it starts
        // empty.
        final MediaPlayer[] mp1 = new MediaPlayer[1];
        vv.start();
        vv.setOnPreparedListener(new VideoPreparedListener(this));
        vv.setOnInfoListener(new VideoInfoRenderListener(this,mp1, thumbnail));

        start.setOnClickListener(new PlayPauseClickListener(this,vv, start));

        //Click Events
        downloadButton.setOnClickListener(new DefaultShareClickListener(this));
        // The buttons are rebound each time this runs, and setOnClickListener keeps only the
        // latest listener, so repeated calls do not stack handlers.
        shareButton.setOnClickListener(new ChooserShareClickListener(this));
        whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));
        facebookButton.setOnClickListener(new FacebookShareClickListener(this));
        instagramButton.setOnClickListener(new InstagramShareClickListener(this));

        findViewById(R.id.gamezop).setOnClickListener(new PlayerActionClickListener(this));
        findViewById(R.id.qreka).setOnClickListener(new PlayerFavoriteClickListener(this));


    }

    /**
     * @param package_name ------ Application Package Name
     * @param app_name ------ Application Name
     */
    public void shareToApp(String package_name,String app_name)
    {
        // Sends the downloaded video through the FileProvider authority "<package>.provider"
        // together with a store link as text, so savedFile must already point at a finished
        // download.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File newFile = new File(savedFile.getAbsolutePath());
        Uri contentUri = FileProvider.getUriForFile(activity , getPackageName()+".provider", newFile);

        String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("video/mp4");

        // The target app counts as installed when its package info can be read
        boolean appInstalled;
        try {
            activity.getPackageManager().getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        if(appInstalled)
        {
            // setPackage limits the chooser to that one app's share targets.
            shareIntent.setPackage(package_name);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Install "+app_name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show Video Loading View ---------------------------------------------------------------------
     * @param video_url
     */
    public void startDownload(String video_url,int result_type,String package_name,String app_name)
    {
        // The dialog and its percentage TextView are stored on the Constant singleton so
        // VideoDownloadTask can update and dismiss them; it cannot be cancelled by the user, so it
        // stays until onPostExecute dismisses it.
        Constant constant = Constant.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressdialog, null);
        constant.titleView = (TextView) view.findViewById(R.id.download);
        builder.setView(view);
        constant.loadingDialog = builder.create();
        constant.loadingDialog.setCanceledOnTouchOutside(false);
        constant.loadingDialog.setCancelable(false);
        constant.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        constant.loadingDialog.show();

        // All task arguments travel as strings; for example result_type 1 becomes "1", which
        // onPostExecute compares as text to choose between saving and sharing.
        new VideoDownloadTask().execute(video_url,String.valueOf(result_type),package_name,app_name);
    }

    /**
     * Video Adapter --------------------------------------------------------------------------------
     */
    public class ShortListAdapter extends RecyclerView.Adapter<ShortListAdapter.VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            @NonNull View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_pager, viewGroup, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
            // The thumbnail is reloaded on every bind, so a recycled holder shows the new item's
            // image.
            Glide.with(activity)
                    .load(videos.get(position).thumbnail_original)
                    .into(holder.thumbnail);
            // videoView is reassigned in every VideoViewHolder constructor, so the bound holder's
            // own video view is looked up here instead.
            ((VideoView) holder.itemView.findViewById(R.id.video_view)).setVideoURI(Uri.parse(videos.get(position).videourl));
            try {
                // Unless the activity was launched with the islikevideo extra, binding the last
                // item requests more videos; for example, with 10 videos, binding position 9 calls
                // Constant.loadVideos.
                if(!launchIntent.hasExtra("islikevideo"))
                {
                    if (position == getItemCount() - 1) {
                        try {
                            Constant.loadVideos(new PlaylistLoadedListener(ActivityShortPlayer.this), ActivityShortPlayer.this);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;


            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.img_thumb);
                videoView = (VideoView) itemView.findViewById(R.id.video_view);
                ImageView start = (ImageView) itemView.findViewById(R.id.img_play);
                RelativeLayout rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);

            }
        }
    }

    /**
     * Downloads a URL on a background thread; doInBackground returns null on success and "error"
     * on any exception, and onPostExecute treats every non-null result as a failure.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {

        public String resultType;
        public String package_name;
        public String app_name;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(@NonNull String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                // Arguments are positional: URL, result type, package name, app name, in the order
                // startDownload passes them.
                resultType = f_url[1];
                package_name = f_url[2];
                app_name = f_url[3];


                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published at all.
                int lengthOfFile = connection.getContentLength();

                // Time to the second serves as the file name, saved with .mp4 in the "Funny video"
                // folder on external storage.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                String path = Environment.getExternalStorageDirectory() + File.separator + "Funny video" + File.separator;
                input = new BufferedInputStream(url.openStream());

                File folder = new File(path);
                // mkdirs creates any missing parent folders and returns false without throwing
                // when the folder already exists.
                folder.mkdirs();
                savedFile = new File(folder, fileName + ".mp4");

                output = new FileOutputStream(savedFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int i = 100;
                    // The int-by-long multiply yields a long, so large downloads do not overflow;
                    // for example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                    long l2 = i * total;

                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) (l2 / lengthOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            } finally {
                // Closing again in finally covers the paths that threw before the explicit close,
                // and errors from closing are swallowed.
                try { if (output != null) output.close(); } catch (Exception ignored) { }
                try { if (input != null) input.close(); } catch (Exception ignored) { }
            }

            // null signals success to onPostExecute.
            return null;
        }

        @Override
        public void onProgressUpdate(@NonNull final String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread and writes text such as "25 %" into the dialog label created
            // by startDownload.
            Constant.getInstance().titleView.setText(String.valueOf(Integer.parseInt(progress[0])) + " %");
        }


        @Override
        public void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);

            Constant constant = Constant.getInstance();
            try {
                Dialog loadingDialog = constant.loadingDialog;
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    constant.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file_url != null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // The new file is registered with the media scanner before any save message or
                // share.
                MediaScannerConnection.scanFile(activity, new String[]{savedFile.getAbsolutePath()},null,new MediaScanListener(this));

                // Type "0" only reports the saved path; type "1" shares through a generic chooser
                // when no package name was given, or through shareToApp otherwise; any other type
                // does nothing beyond the scan.
                if(resultType.equals("0"))
                {
                    Toast.makeText(activity,"Image save at:"+savedFile.getAbsolutePath(),Toast.LENGTH_SHORT).show();

                }
                else if(resultType.equals("1"))
                {

                    if (package_name.equals(""))
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(savedFile.getAbsolutePath())));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    }
                    else
                    {
                        shareToApp(package_name,app_name);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
