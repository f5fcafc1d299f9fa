package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import app.ads2.AppState;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import standin.StandInServer;

/** Work folders, the stand-in server's sample cut-out themes and a photo, for the cut-out tests. */
public final class CutOutThemes {
    private CutOutThemes() {
    }

    /** Work folders made, shared state cleared and the template video copied, as the template list does. */
    public static void prepare(Application app) throws Exception {
        new StoragePaths(app);
        StoragePaths.createFolders();
        AppState.reset();
        FileUtils.copyAssets(app, app.getAssets(), "video_ex", StoragePaths.baseDir + "/video_ex");
    }

    /** Unzips the server's theme into source_effect, as the theme download does. */
    public static void install(String link) throws Exception {
        FileUtils.unzip(new File("stubs/server/data/public_html/android_ads/THEMES/" + link + ".zip"),
                new File(StoragePaths.getSourceEffectDir()));
        assertEquals(true, new File(StoragePaths.getSourceEffectPath(link), "infor.txt").exists());
    }

    /**
     * The theme's preview page, as the template list opens it, and its "use": the theme is
     * downloaded from the stand-in server and the page opens the editor of the style.
     */
    public static Intent openFromPreview(String link, String style) throws Exception {
        StandInServer.shared();
        PreviewVideoActivity page = Robolectric.buildActivity(PreviewVideoActivity.class, new Intent()
                .putExtra("source_link", link).putExtra("name", link).putExtra("icon_link", link + ".png")
                .putExtra("music", "Sine 440").putExtra("type", style)).setup().get();
        page.useTheme();
        Looping.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent editor = shadowOf(page).getNextStartedActivity();
        // The start is also listed among the starts for a result (code -1); the tests read those.
        shadowOf(page).getNextStartedActivityForResult();
        assertEquals(link, editor.getStringExtra("source_link"));
        return editor;
    }

    /** A photo: a dark figure on a light ground. */
    public static File photo(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 30; y < 150; y++) {
            for (int x = 40; x < 80; x++) {
                bitmap.setPixel(x, y, Color.DKGRAY);
            }
        }
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
