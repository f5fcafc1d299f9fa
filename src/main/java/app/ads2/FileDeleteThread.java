/*
 * Deletes a file or directory tree on its own thread; the constructor's first argument is ignored
 * and only the path is kept.
 */
package app.ads2;

import java.io.File;

import app.storage.FileUtils;

public class FileDeleteThread extends Thread {

    public final String filePath;

    public FileDeleteThread(ProgressBarDownloadTask outer, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        FileUtils.deleteRecursively(file);
    }
}
