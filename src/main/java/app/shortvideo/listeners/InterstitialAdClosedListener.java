/*
 * When the ad callback completes, it sets up the video controls on the player, reaching that
 * player through the PlaybackStateListener it was built with.
 */
package app.shortvideo.listeners;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import com.video.mvbitmagic.myad.GglAd;

public class InterstitialAdClosedListener implements GglAd.AdCallback {
    public final PlaybackStateListener owner;

    public InterstitialAdClosedListener(PlaybackStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        ActivityShortPlayer player = this.owner.player;
        player.setupVideoControls();
    }
}
