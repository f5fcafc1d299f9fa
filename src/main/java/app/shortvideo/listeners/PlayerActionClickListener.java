package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import app.player.PlayerManager;

/**
 * Forwards action-button taps to the PlayerManager singleton with this activity.
 */
public class PlayerActionClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public PlayerActionClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // All action logic lives in PlayerManager.
        PlayerManager.getInstance().handleAction(this.player);
    }
}
