package com.renvozo.iab.googlepay.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the Google Play Store app on the device.
 */
public final class GooglePlayUtils {

    private GooglePlayUtils() {
    }

    /**
     * The Play Store's version code, or -1 without a context or when it is not installed.
     */
    public static long getGooglePlayVersion(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return -1;
        }
    }
}
