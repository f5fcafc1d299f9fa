/*
 * Handles the splash screen's login call, and each path tries to open ActivityDashboard and finish
 * the splash activity. A successful response first saves the authorization value and five base
 * values from the body through MediaUtils.putPref, each under its Utils key. A network failure or
 * an unsuccessful status skips saving and shows a toast instead.
 */
package app.video.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifySplashActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.LoginModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import app.media.util.MediaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<LoginModel> {

    public final AvatarifySplashActivity activity;

    public LoginCallback(AvatarifySplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<LoginModel> call, Throwable throwable) {
        Toast.makeText(activity.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, ActivityDashboard.class));
        activity.finish();
    }

    @Override
    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
        // isSuccessful is true for HTTP codes 200 to 299, and any other code goes to the else
        // branch.
        if (response.isSuccessful()) {
            String tokenType = response.body().getTokenType();
            String accessToken = response.body().getAccessToken();
            // Token type and token are joined with one space, so "Bearer" and "abc" become "Bearer
            // abc" under accessTokenKey.
            MediaUtils.putPref(Utils.accessTokenKey, tokenType + " " + accessToken);
            MediaUtils.putPref(Utils.baseFolder, response.body().getMainBaseAds());
            MediaUtils.putPref(Utils.uploadImageFolder, response.body().getBase01());
            MediaUtils.putPref(Utils.categoryImageFolder, response.body().getBase02());
            MediaUtils.putPref(Utils.videoImageFolder, response.body().getBase03());
            MediaUtils.putPref(Utils.adsImageFolder, response.body().getBase04());
            try {
                // Preferences are written before the dashboard starts. If starting it throws, the
                // error is printed and the splash activity is not finished.
                this.activity.startActivity(new Intent(this.activity, ActivityDashboard.class));
                this.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.startActivity(new Intent(this.activity, ActivityDashboard.class));
            this.activity.finish();
            Toast.makeText(this.activity.getApplicationContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
        }
    }
}
