package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.APIClientLyrical;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import java.util.HashMap;
import java.util.Map;

import app.video.callbacks.LoginCallback;

/**
 * The launcher: logs in with the app's secret key while the splash shows. LoginCallback stores
 * the reply, opens the dashboard and finishes this screen.
 */
public class AvatarifySplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        APIClientLyrical.getInterface().login_api(headers, Utils.secretKey).enqueue(new LoginCallback(this));
    }
}
