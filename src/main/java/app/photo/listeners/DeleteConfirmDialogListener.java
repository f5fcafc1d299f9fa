/*
 * Builds and shows a delete-confirmation dialog for the activity's saved photo; while
 * AppConstants.enabled is set it only shows a wait toast. Every size is derived from
 * SaveAndShowActivity.screenWidth: the dialog is 90% of it wide and a third of that high, and the
 * header, buttons and icons are fractions of that height. The cancel half gets a
 * DialogTouchListener that only dismisses, and the OK half gets a CancelPhotoTouchListener that
 * dismisses, deletes the file and finishes the activity.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.common.FileChecker;
import app.media.util2.FileUtils;
import app.storage.AppConstants;

import java.util.Objects;

/** Listener for delete confirmation dialog */
public class DeleteConfirmDialogListener implements View.OnClickListener {
    public final SaveAndShowActivity activity;

    public DeleteConfirmDialogListener(SaveAndShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While the flag is set no dialog is built, so neither button listener can run.
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        Objects.requireNonNull(activity);
        Dialog dialog = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        // With screenWidth 1080 the window is 972 by 324 pixels; the same two values are
        // recomputed just below for the child views.
        dialog.getWindow().setLayout(
                (int) ((double) SaveAndShowActivity.screenWidth * 0.9d),
                (int) (((double) SaveAndShowActivity.screenWidth * 0.9d) / 3.0d)
        );
        int dialogWidth = (int) ((double) SaveAndShowActivity.screenWidth * 0.9d);
        int dialogHeight = (int) ((double) dialogWidth / 3.0d);

        FrameLayout dialogRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        dialogRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        // Top header layout
        FrameLayout topLayout = new FrameLayout(activity);
        // Header strip: full width and a fifth of the height, 64 px for a 324 px dialog; gravity
        // 48 is Gravity.TOP.
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dialogWidth, (int) ((double) dialogHeight * 0.2d));
        topParams.gravity = 48;
        topLayout.setLayoutParams(topParams);
        topLayout.setBackgroundColor(Color.parseColor("#ece8ed"));
        dialogRoot.addView(topLayout);

        // Confirmation message text
        TextView messageText = new TextView(activity);
        // -2 is WRAP_CONTENT and gravity 49 is TOP | CENTER_HORIZONTAL; the text is added after
        // the header, so it is drawn over it.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
        textParams.gravity = 49;
        messageText.setLayoutParams(textParams);
        messageText.setText("Are you sure delete this photo?");
        messageText.setTextColor(Color.parseColor("#484747"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text size scales with screen density.
        messageText.setTextSize(1, 15.0f);
        dialogRoot.addView(messageText);

        // Cancel button layout
        FrameLayout cancelLayout = new FrameLayout(activity);
        // Each button takes half the width and 40% of the height, 486 by 129 for a 972 by 324
        // dialog; gravity 83 is BOTTOM | LEFT here and 85 is BOTTOM | RIGHT for OK.
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) ((double) dialogHeight * 0.4d));
        cancelParams.gravity = 83;
        cancelLayout.setLayoutParams(cancelParams);
        dialogRoot.addView(cancelLayout);

        // Icons are 23% of the dialog height, 74 px square at 324.
        ImageView cancelIcon = FileUtils.createCenteredImageView(activity, 0, 0,
                (int) ((double) dialogHeight * 0.23d), (int) ((double) dialogHeight * 0.23d));
        cancelIcon.setBackgroundResource(R.drawable.icon_cancel);
        cancelLayout.addView(cancelIcon);
        cancelLayout.setOnTouchListener(new DialogTouchListener(activity, cancelLayout, dialog));

        // OK button layout
        FrameLayout okLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(dialogWidth / 2, (int) ((double) dialogHeight * 0.4d));
        okParams.gravity = 85;
        okLayout.setLayoutParams(okParams);
        dialogRoot.addView(okLayout);

        ImageView okIcon = FileUtils.createCenteredImageView(activity, 0, 0,
                (int) ((double) dialogHeight * 0.23d), (int) ((double) dialogHeight * 0.23d));
        // Use Glide to load the OK icon from assets
        BaseRequestOptions options = FileChecker.newRequestOptions();
        options.priority(Priority.HIGH);
        Glide.with(activity)
                .load(Uri.parse("file:///android_asset/icon/icon_ok2.png"))
                .apply(options).into(okIcon);
        okLayout.addView(okIcon);
        okLayout.setOnTouchListener(new CancelPhotoTouchListener(activity, okLayout, dialog));
        dialog.show();
    }


}
