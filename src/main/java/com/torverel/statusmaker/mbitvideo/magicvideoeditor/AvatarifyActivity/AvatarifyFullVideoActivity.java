/*
 * Plays one fixed YouTube video full screen with the screen kept on, and leads back to
 * AvatarifyMainActivity by starting a fresh instance of it and finishing itself. onCreate
 * initializes the player with a listener that loads the video once the player is ready, provided a
 * connection is active at that moment. onDestroy releases the player, so it relies on onCreate
 * having assigned playerView. The close icon returns to the main screen only while online. Back
 * returns in any case.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.appcompat.app.AppCompatActivity;

public class AvatarifyFullVideoActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and released in onDestroy.
     */
    public YouTubePlayerView playerView;

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false. It is true
        // only when the active network also reports itself connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the close icon, back does not check connectivity before opening the main screen
        // again.
        startActivity(new Intent(AvatarifyFullVideoActivity.this, AvatarifyMainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerView = findViewById(R.id.youtube_player_view);

        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the tap only shows a toast and this activity stays open.
                if (isNetworkConnected()) {
                    startActivity(new Intent(AvatarifyFullVideoActivity.this, AvatarifyMainActivity.class));
                    finish();
                } else {
                    Toast.makeText(AvatarifyFullVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(final YouTubePlayer player) {
                // The video is queued only if the device is online when the player is ready.
                // Offline, the player stays empty.
                if (isNetworkConnected()) {
                    player.loadVideo("foeNHbYjMs0", 0);
                } else {
                    Toast.makeText(AvatarifyFullVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player set up by initialize in onCreate.
        playerView.release();
    }
}
