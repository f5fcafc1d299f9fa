package app.playback.callbacks;

/**
 * Told by the short-video pager when a page leaves the screen, with the scroll direction and the
 * page's position.
 */
public interface PlaybackCallback {
    void onPlaybackChanged(boolean forward, int position);
}
