package com.torverel.statusmaker.mbitvideo.magicvideoeditor.permission;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Storage and camera request of the short-video player: the answer needs no handling, and a
 * rationale request goes on to the system dialog.
 */
public class PermissionRequestListener implements MultiplePermissionsListener {
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
