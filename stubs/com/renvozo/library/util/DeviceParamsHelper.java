// Stand-in for the maker's device-parameter helper (com.renvozo.library.util.DeviceParamsHelper), which
// no registry serves: whether shared external storage is mounted for writing.
package com.renvozo.library.util;

import android.os.Environment;

public final class DeviceParamsHelper {
    private DeviceParamsHelper() {
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
