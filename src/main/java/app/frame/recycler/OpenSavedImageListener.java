/*
 * Click listener bound to one list position. On click it reads that entry of the activity's
 * pendingItems and, when its link contains ".jpg" or ".png", opens SaveAndShowActivity on that
 * link; any other link does nothing.
 */
package app.frame.recycler;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.telmelix.MyVideoActivity;

public class OpenSavedImageListener implements View.OnClickListener {

    public final FrameAdapter owner;
    public final int position;

    public OpenSavedImageListener(FrameAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final MyVideoActivity myActivity = this.owner.activity;
        final int selectPosition = this.position;
        try {
            // The item is read again for each check, so any exception while reading it lands in
            // the outer catch and shows the toast.
            if (myActivity.pendingItems.get(selectPosition).link.contains(".jpg") || myActivity.pendingItems.get(selectPosition).link.contains(".png")) {
                try {
                    Intent intent = new Intent(myActivity, SaveAndShowActivity.class);
                    // The link is passed under the key link_save_bitmap, with no_menu set to true.
                    intent.putExtra("no_menu", true);
                    intent.putExtra("link_save_bitmap", myActivity.pendingItems.get(selectPosition).link);
                    myActivity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(myActivity, "Can't open video ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(myActivity, "Can't open video ", Toast.LENGTH_SHORT).show();
        }
    }
}
