/*
 * Media scanner scan-completion callback built for a download task; its constructor and callback
 * bodies are empty, so a finished scan triggers no further work here.
 */
package app.shortvideo.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer.VideoDownloadTask;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(VideoDownloadTask owner) {}

    @Override
    public void onScanCompleted(String path, Uri uri) {}
}
