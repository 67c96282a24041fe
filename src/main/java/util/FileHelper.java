package util;

import android.text.TextUtils;

import java.io.File;

/** Path checks shared by the web view's file code. */
public final class FileHelper {

    private FileHelper() {
    }

    /** True when something exists at the path; false for an empty path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Creates the folder and its missing parents; true when the folder exists afterwards. */
    public static boolean mkdirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }
}
