/*
 * Main-thread handler that drives the selected-image grid from numeric message codes. Code 1001
 * restarts the background SelectedImagesLoader, 2001 hides the grid and 2005 hides the progress
 * bar. Code 2002 builds the ImageAdapter and reveals the grid the first time it arrives, and after
 * that only tells the adapter its data changed. Any other code goes to the base Handler.
 */
package app.cutout.listeners;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import app.face.adapter.ImageAdapter;

import com.video.mvbitmagic.templates.ListDesignSlideshowActivity;
import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class GalleryHandler extends Handler {

    public final GalleryActivity_CutOut_Keep_Bg activity;

    public GalleryHandler(GalleryActivity_CutOut_Keep_Bg activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int i = msg.what;
        if (!(i == 1001)) {
            if (!(i == 2005)) {
                if (!(i == 2001)) {
                    if (i != 2002) {
                        super.handleMessage(msg);
                    } else if (activity.selectedAdapter == null) {
                        // Cell size is 30% of the stored screen width; for example, 1080 * 0.3
                        // gives 324 pixels. The adapter is kept on the activity, so later 2002
                        // messages take the notify branch.
                        activity.selectedAdapter = new ImageAdapter(activity.getApplicationContext(), activity.selectedItems, (int) (ListDesignSlideshowActivity.screenWidth * 0.3));
                        activity.gridView.setAdapter(activity.selectedAdapter);
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        activity.gridView.setVisibility(View.VISIBLE);

                        int currentOrientation = activity.getResources().getConfiguration().orientation;
                        activity.updateGridColumns();
                    } else {
                        activity.selectedAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.gridView.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            // The new loader is created first but started only after stopSelectedThread runs, so
            // the old thread is dealt with before its reference in selectedThread is overwritten.
            GalleryActivity_CutOut_Keep_Bg.SelectedImagesLoader selectedImagesLoader = activity.new SelectedImagesLoader(null);
            activity.stopSelectedThread();
            activity.selectedThread = new Thread(selectedImagesLoader);
            activity.selectedThread.start();
        }
    }
}
