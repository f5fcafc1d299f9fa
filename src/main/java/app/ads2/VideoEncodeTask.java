package app.ads2;

import android.os.AsyncTask;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;

import java.util.ArrayList;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import app.frame.recycler.JsonHttpLoader;

/**
 * Tells the server that a theme was downloaded, so its download count (shown on the theme's card
 * and ordering the Trending list) goes up by one. The answer is not awaited.
 */
public class VideoEncodeTask extends AsyncTask<Void, Void, Void> {
    public final String fileName;
    public JsonHttpLoader jsonParser = new JsonHttpLoader();

    public VideoEncodeTask(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("link", fileName));
            jsonParser.request(AvatarifyApp.domain() + "public_html/android_ads/update_download_biugo.php", "POST", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
