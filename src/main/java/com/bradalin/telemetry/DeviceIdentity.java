package com.bradalin.telemetry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renvozo.library.analytics.base.utils.DeviceUtil;
import com.renvozo.library.analytics.sdk.content.TeemoContext;

/**
 * The device and install facts the analytics reports carry.
 */
public final class DeviceIdentity {

    private DeviceIdentity() {
    }

    /**
     * The device id: the Android id when the privacy controls allow it, otherwise "".
     */
    public static String get(Context context) {
        return DeviceUtil.IdentifyUtil.getAndroidId(context, "", TeemoContext.instance());
    }

    /**
     * The package that installed the app, or null when unknown.
     */
    public static String getInstallerPackageName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager manager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return manager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            }
            return manager.getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
