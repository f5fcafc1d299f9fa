package app.effect.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the system settings, where a permission declined for good can still be
 * granted.
 */
public class PermissionSettingsListener implements View.OnClickListener {
    public final PermissionActivity permissionActivity;

    public PermissionSettingsListener(final PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.permissionActivity.getPackageName(), null));
        this.permissionActivity.startActivity(intent);
    }
}
