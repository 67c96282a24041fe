package fileutil;

import java.io.File;

/**
 * File helpers of the upload SDK.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Makes the directory (with its parents); null when it can't be had as a directory. */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() ? dir : null;
    }
}
