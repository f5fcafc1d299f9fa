/*
 * Starts a download of the video at the player's current position, passing 1 with the package name
 * com.whatsapp and the label Whatsapp, like the other app share listeners.
 */
package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public WhatsAppShareClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.startDownload(this.player.videos.get(this.player.position).videourl, 1, "com.whatsapp", "Whatsapp");
    }
}
