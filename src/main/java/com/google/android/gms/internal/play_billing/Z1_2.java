package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The app's storage helpers that R8 placed in this package: the folder the web view caches media
 * in, and the free space left where downloads are saved.
 */
public final class Z1_2 {

    private Z1_2() {
    }

    /** Free space, in KiB, on the shared storage that downloads go to; 0 when it can't be read. */
    public static long a() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir == null || !dir.exists()) {
                return 0L;
            }
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() / 1024L;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The app's external files folder, or its internal files folder when there is none. */
    public static String b(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** True when at least {@code kib} KiB are free on the shared storage. */
    public static boolean c(long kib) {
        return a() >= kib;
    }
}
