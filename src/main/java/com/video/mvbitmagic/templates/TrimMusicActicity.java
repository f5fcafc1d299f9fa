package com.video.mvbitmagic.templates;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import app.ads2.AppState;
import app.ads2.TrimFinishClickListener;
import app.ads2.TrimPreparedListener;
import app.ads2.TrimRangeListener;
import app.ads2.TrimResultClickListener;

/**
 * Picks where a music track starts: a range as long as the theme's clip (AppState.templateDurationMs ms)
 * is moved along the track while the track plays from the range's start. "OK" returns the start
 * (ms) with the music's name and path; the back button returns nothing.
 */
public class TrimMusicActicity extends Activity {
    public MediaPlayer mediaPlayer;
    public int startPosition;
    public int position;
    public String musicName;
    public String musicLink;
    public CrystalRangeSeekbar rangeBar;

    public static String formatDuration(int ms) {
        int minutes = ms / 60000;
        int seconds = ms % 60000 / 1000;
        return minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(), height = display.getHeight();
        musicLink = getIntent().getStringExtra("link_music");
        musicName = getIntent().getStringExtra("name_music");
        if (musicName == null && musicLink != null) {
            musicName = new java.io.File(musicLink).getName();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        TextView back = label("Back", Gravity.TOP | Gravity.LEFT, (int) (height * 0.02));
        back.setOnClickListener(new TrimFinishClickListener(this));
        root.addView(back);
        TextView ok = label("OK", Gravity.TOP | Gravity.RIGHT, (int) (height * 0.02));
        ok.setOnClickListener(new TrimResultClickListener(this));
        root.addView(ok);
        TextView title = label(musicName, Gravity.TOP | Gravity.CENTER_HORIZONTAL, (int) (height * 0.1));
        root.addView(title);
        TextView startText = label(formatDuration(0), Gravity.TOP | Gravity.LEFT, (int) (height * 0.3));
        root.addView(startText);
        TextView endText = label(formatDuration(AppState.templateDurationMs), Gravity.TOP | Gravity.RIGHT, (int) (height * 0.3));
        root.addView(endText);

        rangeBar = new CrystalRangeSeekbar(this);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.06));
        barParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        barParams.topMargin = (int) (height * 0.2);
        rangeBar.setLayoutParams(barParams);
        root.addView(rangeBar);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicLink);
            mediaPlayer.setOnPreparedListener(new TrimPreparedListener(this));
            mediaPlayer.prepare();
        } catch (Exception e) {
            Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The range keeps the clip's length and stays inside the track.
        int duration = mediaPlayer.getDuration();
        rangeBar.setMinValue(0);
        rangeBar.setMaxValue(Math.max(duration, AppState.templateDurationMs));
        rangeBar.setFixGap(AppState.templateDurationMs);
        rangeBar.setMinStartValue(startPosition);
        rangeBar.apply();
        rangeBar.setOnRangeSeekbarChangeListener(new TrimRangeListener(this, startText, endText));
    }

    TextView label(String text, int gravity, int top) {
        TextView view = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = gravity;
        params.topMargin = top;
        params.leftMargin = params.rightMargin = 30;
        view.setLayoutParams(params);
        view.setTextColor(Color.parseColor("#282828"));
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
