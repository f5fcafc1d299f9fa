/*
 * Connects ActivityShortVideoList to its views: the constructor fills the recycler and animation
 * fields and routes taps on the back view to callback, and unbind later detaches that tap handler.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;

public class ActivityShortVideoList_ViewBinding implements Unbinder {
    public View backView;

    public ActivityShortVideoList_ViewBinding(final ActivityShortVideoList target, View source) {

        target.RvVideoList = Utils.findRequiredViewAsType(source, R.id.RvVideoList, "field 'RvVideoList'", RecyclerView.class);
        target.lottie_progress = Utils.findRequiredViewAsType(source, R.id.lottie_progress, "field 'lottie_progress'", LottieAnimationView.class);
        backView = Utils.findRequiredView(source,R.id.back,"method 'callback'");
        // ButterKnife's debouncing listener ignores a tap that arrives while a previous one is
        // still being handled.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.callback();
            }
        });
    }

    @Override
    public void unbind() {
        // Only the back listener is cleared and the two view fields on the target stay set, while
        // the null check makes a second unbind do nothing.
        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
