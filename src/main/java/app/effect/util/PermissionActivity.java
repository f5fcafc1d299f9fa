/*
 * Gates storage work behind the write-external-storage permission. A subclass calls
 * checkStoragePermission and overrides onPermissionGranted, which runs at once if the permission
 * is held, or later if the system dialog grants it. On a denial, a snackbar on anchorView offers
 * either a retry through PermissionRetryListener or a route to the settings screen, so setView
 * must be called before a result can arrive.
 */
package app.effect.util;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

public class PermissionActivity extends Activity {
    /**
     * Read by PermissionRetryListener, so a retry asks for the same permission.
     */
    public final String[] storagePermissions;
    public View anchorView;

    public PermissionActivity() {
        this.storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public void checkStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            this.onPermissionGranted();
        } else {
            // Request code 1000 must match the check in onRequestPermissionsResult and the code
            // PermissionRetryListener sends.
            ActivityCompat.requestPermissions(this, this.storagePermissions, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PERMISSION_DENIED. An empty grantResults, which Android delivers when the request
        // is interrupted, counts as not granted.
        if (requestCode == 1000 && grantResults.length != 0 && grantResults[0] != -1) {
            this.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // A true rationale flag means the user denied but can still be asked again. The
            // duration -2 keeps the snackbar up until it is acted on.
            final Snackbar snackbar = Snackbar.make(this.anchorView, this.getString(R.string.permission_info), -2);
            snackbar.setAction(this.getString(R.string.permission_ok), new PermissionRetryListener(this));
            snackbar.show();
        } else {
            // The user declined for good, so point to the app settings instead
            final Snackbar snackbar = Snackbar.make(this.anchorView, this.getString(R.string.permission_force), -2);
            snackbar.setAction(this.getString(R.string.permission_settings), new PermissionSettingsListener(this));
            snackbar.show();
        }
    }

    /**
     * Empty hook that subclasses override with the work that needs the permission.
     */
    public void onPermissionGranted() {
    }

    public void setView(final View anchorView) {
        this.anchorView = anchorView;
    }
}
