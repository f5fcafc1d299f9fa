/*
 * Background task that posts a template link to one of two like endpoints on the app's server,
 * chosen when the task is built. One endpoint adds a like and the other subtracts one. The reply
 * is not passed back to the UI.
 */
package app.slideshow;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.os.AsyncTask;

import app.frame.recycler.JsonHttpLoader;
import app.media.util2.AppDefaults;

import java.util.ArrayList;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

public class LikeUpdateTask extends AsyncTask<String, String, String> {
    public JsonHttpLoader jsonParser = new JsonHttpLoader();
    public String link;
    /**
     * This field is static, so each new task overwrites it; the instance field url keeps this
     * task's own endpoint.
     */
    public static String likeUrl;
    private String url;

    public LikeUpdateTask(String link, int value) {
        this.link = link;
        // A value of 1 selects the add endpoint; any other value, such as 0 or -1, selects the
        // subtract endpoint.
        if (value == 1) {
            String str = AppDefaults.version;
            likeUrl = AvatarifyApp.domain() + "public_html/android_ads/update_like_add_glitch.php";
            this.url = likeUrl;
            return;
        }
        String str2 = AppDefaults.version;
        likeUrl = AvatarifyApp.domain() + "public_html/android_ads/update_like_sub_glitch.php";
        this.url = likeUrl;
    }

    @Override
    public String doInBackground(String... args) {
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("link", this.link));
            // Reading success throws if the key is absent or the reply is null; the catch below
            // logs the error and the task still returns null.
            this.jsonParser.request(this.url, "POST", params).getInt("success");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String arg0) {

    }
}
