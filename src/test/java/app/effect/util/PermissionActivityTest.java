/*
 * Robolectric tests of the storage-permission gate, run through a PermissionActivity subclass that
 * counts how often the gate lets the user through. start() builds the activity and gives it a
 * plain FrameLayout as both content and snackbar anchor. The tests then drive the gate by calling
 * checkStoragePermission and by feeding onRequestPermissionsResult directly. They read back the
 * permission request and the started intents through Robolectric shadows, and tap the snackbar the
 * gate shows after a denial.
 */
package app.effect.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage-permission gate in front of the galleries. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The one permission the gate asks for; the tests deny or grant it through the shadow of the
     * application.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Public and static with no constructor of its own so Robolectric can create it by reflection;
     * its only change is to count each onPermissionGranted call instead of opening a gallery.
     */
    public static class GateActivity extends PermissionActivity {
        /**
         * Number of times the gate reported success; each test starts a fresh activity, so it
         * starts at 0.
         */
        int granted;

        @Override
        public void onPermissionGranted() {
            granted++;
        }
    }

    /**
     * setup() takes the activity through create, start and resume before the anchor is attached.
     */
    private GateActivity start() {
        // The same FrameLayout becomes the content and is handed to setView, so any snackbar the
        // gate shows sits inside this window's decor view, where tapSnackbarAction finds it.
        GateActivity activity = Robolectric.buildActivity(GateActivity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        activity.setView(anchor);
        return activity;
    }

    /** Taps the action of the snackbar the gate showed and returns its message. */
    private String tapSnackbarAction(GateActivity activity) {
        // Long enough for an earlier snackbar's dismissal to end and this one's to show (both are indefinite).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The message view is taken before the action is clicked and is read afterwards from this
        // reference, so the returned text is the one that was shown even if the click dismisses
        // the snackbar.
        View snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        ((View) activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action)).performClick();
        return ((TextView) snackbar).getText().toString();
    }

    /**
     * Denied: checking only sends a request with code 1000. A result of 0 (PERMISSION_GRANTED)
     * counts one grant. Once the permission is held, a check counts a second grant at once,
     * without asking.
     */
    @Test
    public void grantedPermissionOpensAtOnceOtherwiseItIsAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        GateActivity activity = start();
        activity.checkStoragePermission();
        assertEquals(0, activity.granted);
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1000, new String[]{STORAGE}, new int[]{0});
        assertEquals(1, activity.granted);
        shadowOf(app).grantPermissions(STORAGE);
        activity.checkStoragePermission();
        assertEquals(2, activity.granted);
    }

    /**
     * A denial result of -1 (PERMISSION_DENIED) takes one of two paths, chosen by
     * shouldShowRequestPermissionRationale. If it is true, the snackbar shows permission_info and
     * its action asks again with 1000. If it is false, it shows permission_force and its action
     * opens this app's details screen in the system settings. Neither path counts a grant.
     */
    @Test
    public void denialOffersRetryOrTheAppSettings() {
        GateActivity activity = start();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(1000, new String[]{STORAGE}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_info), tapSnackbarAction(activity));
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        activity.onRequestPermissionsResult(1000, new String[]{STORAGE}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_force), tapSnackbarAction(activity));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, activity.granted);
    }
}
