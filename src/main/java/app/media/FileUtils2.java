/*
 * Deletes a file or a directory tree, optionally renaming a directory aside first so its original
 * name is freed before its contents are removed.
 */
package app.media;

import android.os.Environment;

import java.io.File;

public final class FileUtils2 {
    public static final int NONE = 0;

    static {
        // The external storage state is queried, but the result is not used.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        }
    }

    /**
     * Returns false only for a null or missing path; a file deleted with releaseFirst false
     * returns delete's result, and every other case returns true whether or not deletion
     * succeeded.
     */
    public static boolean deleteRecursively(File path, boolean releaseFirst) {
        if (path == null || !path.exists()) {
            return false;
        }

        if (path.isFile()) {
            if (releaseFirst) {
                if (path.exists()) {
                    path.delete();
                }
            } else {
                return path.delete();
            }
        }

        if (path.isDirectory()) {
            if (releaseFirst) {
                // The new name is the absolute path with the current time in milliseconds
                // appended, so /tmp/cache becomes /tmp/cache followed by those digits.
                File to = new File(path.getAbsolutePath() + System.currentTimeMillis());
                path.renameTo(to);
                path = to;
            }

            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Children are deleted with releaseFirst false, so only the top directory is
                    // renamed; the directory itself is deleted once emptied.
                    deleteRecursively(file, false);
                }
            }
            path.delete();
        }

        return true;
    }
}
