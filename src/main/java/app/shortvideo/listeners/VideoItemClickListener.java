/*
 * Runs after an ad callback completes for a tapped list item and opens the player screen at that
 * item's position.
 */
package app.shortvideo.listeners;

import android.content.Intent;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.VideoListAdapter;
import com.video.mvbitmagic.myad.GglAd;

public class VideoItemClickListener implements GglAd.AdCallback {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this.adapter.list.activity, ActivityShortPlayer.class);
        // The position fixed at construction is sent as the int extra named position.
        intent.putExtra("position", this.position);
        this.adapter.list.startActivity(intent);
    }
}
