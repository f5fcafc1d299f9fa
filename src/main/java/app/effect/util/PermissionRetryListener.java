/*
 * Snackbar action that asks again for the activity's storage permissions with request code 1000,
 * so the answer comes back through PermissionActivity.onRequestPermissionsResult.
 */
package app.effect.util;

import android.view.View;

import androidx.core.app.ActivityCompat;

public class PermissionRetryListener implements View.OnClickListener {
    public final PermissionActivity permissionActivity;

    public PermissionRetryListener(final PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(final View v) {
        ActivityCompat.requestPermissions(this.permissionActivity, this.permissionActivity.storagePermissions, 1000);
    }
}
