/*
 * Passes the tap to the GameLauncher singleton, handing it the player activity as the context for
 * opening the game.
 */
package app.shortvideo.listeners;

import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import video.editor.app.main.core.games.GameLauncher;

/**
 * Opens the Qureka game from the player's quiz button.
 */
public class PlayerFavoriteClickListener implements View.OnClickListener {
    public final ActivityShortPlayer player;

    public PlayerFavoriteClickListener(ActivityShortPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // getInstance is called on each tap, so no launcher reference is kept in this listener.
        GameLauncher.getInstance().openQreka(this.player);
    }
}
