/*
 * Runs the app under Robolectric as a one-off JUnit run: main hands the nested Run class to
 * JUnitCore and turns the result into the process exit code. Run.start finds the launcher activity
 * and builds it. It then calls settle, which polls the main looper until that screen either starts
 * another screen of the same package or looks finished. Each started intent becomes the next
 * screen, for at most five screens. The last screen's decor view goes to print, which walks the
 * tree recursively, and is then drawn into a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, launches the app's launcher activity
 * under Robolectric, starts each screen the app opens in turn (as the system would), idles, prints
 * the view tree of the last one, saves its screenshot to target/start/screenshot.png and stops the
 * server. Run by exec-maven-plugin: mvn -B test-compile exec:exec@start
 */
public class StartApp {

    /**
     * Exits 0 only when the test passed and 1 otherwise, so a failure also fails the Maven exec
     * step; each failure's stack trace is printed to stderr first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers fix the screen at 360x640 dp at xhdpi, a scale of 2, so the laid-out decor
     * view and the screenshot come out at 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            StandInServer server = StandInServer.shared();
            System.out.println("Stand-in server at " + server.base());
            // The finally block stops the server even when a screen throws.
            try {
                Context app = RuntimeEnvironment.getApplication();
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                // If several activities match, the first is taken; with none, get(0) throws
                // IndexOutOfBoundsException and the run fails.
                List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
                Intent intent = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name);
                Activity activity = null;
                // Ends when settle returns null. A chain that keeps opening new screens stops
                // after the fifth, and that fifth screen is the one captured.
                for (int screens = 0; intent != null && screens < 5; screens++) {
                    // asSubclass throws ClassCastException if the named class is not an Activity.
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("Starting " + screen.getName());
                    // visible() attaches the window, so views are measured and laid out and have
                    // real sizes for print and the screenshot.
                    activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
                    // The intent that settle returns is the one the screen started, so its extras
                    // reach the next screen.
                    intent = settle(activity, app.getPackageName());
                }
                View root = activity.getWindow().getDecorView();
                print(root, "");
                // createBitmap throws if the decor view is still 0 wide or high.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/start/screenshot.png");
                // The path is relative to the working directory, and mkdirs creates target/start
                // when it is missing.
                png.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + png.getAbsolutePath());
            } finally {
                server.stop();
            }
        }

        /**
         * Idles until the screen opens another screen of the app (returned), or for up to ten
         * seconds until it has shown for two and every image in it is loaded (null).
         */
        private static Intent settle(Activity activity, String pkg) throws InterruptedException {
            long start = System.currentTimeMillis();
            // Timing uses the wall clock, not the looper's clock. idle() runs only tasks already
            // due, so work from other threads gets real time to arrive.
            while (System.currentTimeMillis() - start < 10_000) {
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // seen only once.
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Intents with no explicit component, or aimed at another package, are ignored and
                // polling goes on.
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                    return next;
                }
                // A screen whose images are all loaded after 1 s is still polled; the first check
                // past 2000 ms then returns null.
                if (System.currentTimeMillis() - start > 2_000 && imagesLoaded(activity.getWindow().getDecorView())) {
                    return null;
                }
                Thread.sleep(50);
            }
            // After ten seconds the current screen is captured even if some images are still
            // missing.
            return null;
        }

        private static boolean imagesLoaded(View view) {
            // Only an ImageView that is shown and has no drawable counts as not loaded. A hidden
            // one, including one under a hidden parent, is skipped.
            if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null) {
                return false;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                        return false;
                    }
                }
            }
            return true;
        }

        private static void print(View view, String indent) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            // getId() > 0 alone already excludes View.NO_ID (-1). getResourceEntryName throws
            // Resources.NotFoundException, a RuntimeException, for ids with no resource entry, so
            // the number is printed instead.
            if (view.getId() != View.NO_ID && view.getId() > 0) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    line.append(" #").append(view.getId());
                }
            }
            // Sizes are in pixels; a line reads like "  TextView #title 720x96 "Hi"".
            line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
            if (view.getVisibility() != View.VISIBLE) {
                line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append("\"");
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                line.append(" [image]");
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each level of depth adds two spaces to the indent.
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
