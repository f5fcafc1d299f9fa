/*
 * Closes the adjustment panel on click. It hides the cancel row and the bottom panel and shows the
 * toolbar again, which undoes the visibility changes the contrast slider makes.
 */
package app.photo.listeners;

import android.view.View;

import com.video.mvbitmagic.PHOTO.photospiral.MainDesignPhotoActivity;

public class PanelVisibilityClickListener implements View.OnClickListener {
    public final MainDesignPhotoActivity activity;

    public PanelVisibilityClickListener(MainDesignPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.cancelLayout.setVisibility(View.INVISIBLE);
        activity.bottomPanel.setVisibility(View.INVISIBLE);
        activity.toolbarLayout.setVisibility(View.VISIBLE);
    }
}
