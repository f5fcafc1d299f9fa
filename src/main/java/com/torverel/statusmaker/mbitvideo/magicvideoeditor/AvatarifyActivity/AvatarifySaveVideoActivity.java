/*
 * Reads a file path from the "videourl" extra and plays that file in a loop. One button toggles
 * pause and play, and another shares the file through a content URI. When the extra is missing,
 * playback and sharing are skipped and the path label receives null.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import java.io.File;

/**
 * Shows the saved video passed under "videourl", plays it and shares it through the app's
 * FileProvider.
 */
public class AvatarifySaveVideoActivity extends AppCompatActivity {
    public VideoView videoView;
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        videoPath = getIntent().getStringExtra("videourl");
        videoView = findViewById(R.id.save_video);
        ((TextView) findViewById(R.id.save_path)).setText(videoPath);
        if (videoPath != null) {
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            // Looping is turned on for the MediaPlayer once it is prepared, so the clip starts
            // over when it ends.
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            videoView.start();
        }
        findViewById(R.id.save_play).setOnClickListener(v -> {
            // The play button toggles: it pauses a playing video and resumes a paused one from its
            // current position.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        findViewById(R.id.save_share).setOnClickListener(v -> share());
        findViewById(R.id.save_home).setOnClickListener(v -> finish());
    }

    public void share() {
        if (videoPath == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        // The file goes out as a content URI from FileProvider, built with the authority package
        // name + ".provider". That authority has to match a provider the app declares.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(videoPath)));
        // This grants the receiving app read access to that URI only.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }
}
