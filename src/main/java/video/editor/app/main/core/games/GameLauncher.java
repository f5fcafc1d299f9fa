package video.editor.app.main.core.games;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;

/**
 * Opens the game sites offered by the home drawer and the short-video screens, in the browser.
 * Their pages are served under games/ of the app's server.
 */
public class GameLauncher {
    public static GameLauncher instance;

    public static GameLauncher getInstance() {
        if (instance == null) {
            instance = new GameLauncher();
        }
        return instance;
    }

    public void openGamezop(Activity activity) {
        open(activity, "gamezop");
    }

    public void openQreka(Activity activity) {
        open(activity, "qureka");
    }

    public void open(Activity activity, String game) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AvatarifyApp.domain() + "games/" + game + ".html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
