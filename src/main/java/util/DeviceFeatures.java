package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceFeatures {

    /**
     * Null means not yet queried; once set, each field keeps a PackageManager answer for the rest
     * of the process.
     */
    public static Boolean leanbackFeature, automotiveFeature, watchFeature, cnGoogleFeature;

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isWearDevice(Context context) {
        // FEATURE_WATCH is specifically designed to indicate if a device runs Wear.
        PackageManager manager = context.getPackageManager();
        // Lazy caching without synchronization: concurrent first calls may each query, but they
        // store the same answer.
        if (watchFeature == null) {
            watchFeature = manager.hasSystemFeature(PackageManager.FEATURE_WATCH);
        }
        if (watchFeature.booleanValue()) return true;
        // The result only reflects the cn.google feature on R+.
        if (cnGoogleFeature == null) {
            cnGoogleFeature = context.getPackageManager().hasSystemFeature("cn.google");
        }
        return cnGoogleFeature && Build.VERSION.SDK_INT >= 30;
    }
}
