/*
 * Runs on the UI thread after a bitmap loads. It fits the bitmap into a box whose longer side is
 * one screen width, sizes the image view and frame to that box, and records its width in reserved
 * and its height in spacing. It then builds a rounded bar below the image with four icon buttons,
 * each loaded from app assets through Glide and wired to a listener built on the activity.
 */
package app.photo.listeners;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.common.FileChecker;

public class ShowBitmapRunnable implements Runnable {
    public final BitmapLoadListener holder;
    public final Bitmap bitmap;

    public ShowBitmapRunnable(BitmapLoadListener holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    public void run() {
        // For a bitmap taller than wide, the height becomes screenWidth and the width follows the
        // aspect ratio. A 1080 screen and a 600×800 bitmap give 810×1080. Integer division
        // truncates.
        if (bitmap.getHeight() > bitmap.getWidth()) {

            holder.activity.spacing = SaveAndShowActivity.screenWidth;
            holder.activity.reserved =
                    bitmap.getWidth()
                            * holder.activity.spacing
                            / bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            holder.activity.reserved, holder.activity.spacing);
            // Gravity 49 is top with horizontal centre. One params object sizes both the image
            // view and the frame.
            layoutParams.gravity = 49;
            holder.view.setLayoutParams(layoutParams);
            holder.activity.imageFrame.setLayoutParams(
                    layoutParams);
            holder.view.setImageBitmap(bitmap);
        } else {
            // For a wide or square bitmap, the width becomes screenWidth and the height follows.
            // An 800×600 bitmap gives 1080×810.
            holder.activity.reserved = SaveAndShowActivity.screenWidth;
            holder.activity.spacing =
                    bitmap.getHeight()
                            * holder.activity.reserved
                            / bitmap.getWidth();
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            holder.activity.reserved, holder.activity.spacing);
            layoutParams.gravity = 49;
            holder.view.setLayoutParams(layoutParams);
            holder.activity.imageFrame.setLayoutParams(
                    layoutParams);
            holder.view.setImageBitmap(bitmap);
        }

        // share / delete bar below the image
        holder.activity.extraLayout = new FrameLayout(holder.activity);
        // The bar is 97% of screen width and 12% of screen height. Its top sits at the image
        // height plus 6% of screen height; with a 1920 screen, 810 + 115.2 truncates to 925.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams((int) ((double) SaveAndShowActivity.screenWidth * 0.97D),
                        (int) ((double) SaveAndShowActivity.screenHeight * 0.12D));
        layoutParams.gravity = 49;
        layoutParams.topMargin =
                ((int) ((double) holder.activity.spacing + (double) SaveAndShowActivity.screenHeight * 0.06D));
        holder.activity.extraLayout.setLayoutParams(layoutParams);
        holder.activity.extraLayout.setBackgroundResource(R.drawable.corner_yellow);
        holder.activity.imageContainer.addView(holder.activity.extraLayout);
        ImageView imageView = new ImageView(holder.activity);
        FileChecker.loadAsset("file:///android_asset/icon/icon_facebook.png", Glide.with(holder.activity), imageView);
        // Each icon is a square 8% of screen height. Gravity 19 centres it vertically on the left,
        // and 21 does so on the right.
        layoutParams = new FrameLayout.LayoutParams(
                (int)(0.08 * SaveAndShowActivity.screenHeight),
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D));
        layoutParams.gravity = 19;
        // The two left icons sit 5% and 30% of screen width from the left edge, and the right
        // icons mirror them from the right edge.
        layoutParams.leftMargin =(int) ((double) SaveAndShowActivity.screenWidth * 0.05D) ;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new ShareVideoListener(holder.activity));
        holder.activity.extraLayout.addView(imageView);

        imageView = new ImageView((holder.activity));
        FileChecker.loadAsset("file:///android_asset/icon/icon_insta.png", Glide.with(holder.activity), imageView);
        layoutParams = new FrameLayout.LayoutParams(
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D),
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D));
        layoutParams.gravity = 19;
        layoutParams.leftMargin = (int)((double) SaveAndShowActivity.screenWidth * 0.3D );
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new InstagramShareListener(holder.activity));
        holder.activity.extraLayout.addView(imageView);

        imageView = new ImageView(holder.activity);
        FileChecker.loadAsset("file:///android_asset/icon/icon_more_share.png", Glide.with(holder.activity), imageView);
        layoutParams = new FrameLayout.LayoutParams(
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D),
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D));
        layoutParams.gravity = 21;
        layoutParams.rightMargin = (int)((double) SaveAndShowActivity.screenWidth * 0.3D );
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new ShareVideoListenerCopy((holder.activity)));
        holder.activity.extraLayout.addView(imageView);

        imageView = new ImageView((holder.activity));
        FileChecker.loadAsset("file:///android_asset/icon/icon_delete_video.png", Glide.with(holder.activity), imageView);
        layoutParams = new FrameLayout.LayoutParams(
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D),
                (int)((double) SaveAndShowActivity.screenHeight * 0.08D));
        layoutParams.gravity = 21;
        layoutParams.rightMargin = (int)((double) SaveAndShowActivity.screenWidth * 0.05D) ;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new DeleteConfirmDialogListener(holder.activity));
        holder.activity.extraLayout.addView(imageView);

    }
}
