/*
 * Deletes a file or directory tree on its own thread; VideoDownloadTask starts one on its failure
 * path.
 */
package app.slideshow;

import app.media.util2.FileUtils;

import java.io.File;

public class DeleteFileThread extends Thread {
    public final String path;

    public DeleteFileThread(VideoDownloadTask task, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        FileUtils.deleteRecursively(new File(this.path));
    }
}
