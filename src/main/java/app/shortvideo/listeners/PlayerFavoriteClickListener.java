package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import app.player.PlayerManager;

/**
 * Forwards favorite-button taps to the PlayerManager singleton with this activity.
 */
public class PlayerFavoriteClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public PlayerFavoriteClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Favorite state handling lives in PlayerManager.
        PlayerManager.getInstance().handleFavorite(this.player);
    }
}
