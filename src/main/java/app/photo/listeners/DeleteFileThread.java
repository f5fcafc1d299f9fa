/*
 * Deletes one file or folder tree at the given path on its own background thread, off the caller's
 * thread.
 */
package app.photo.listeners;

import app.media.util2.FileUtils;

import java.io.File;

public class DeleteFileThread extends Thread {
    public final String filePath;

    public DeleteFileThread(DownloadVideoTask downloadVideoTask, String path) {
        this.filePath = path;
    }

    @Override
    public void run() {
        FileUtils.deleteRecursively(new File(filePath));
    }
}
