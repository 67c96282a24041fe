/*
 * Builds device and OS description strings from android.os.Build and reads the app's version name.
 * device() joins a vendor prefix and the model with "-". It drops the vendor when that value
 * starts with one of the listed generic names or already appears in the model. The result then
 * goes through QiniuUtils.strip.
 */
package com.renvozo.puff.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 获取设备信息的工具类
 */
public class DeviceUtil {

    /**
     * Example: manufacturer "Xiaomi" and model "MI 8" give "Xiaomi-MI 8". If the manufacturer is
     * rejected, the brand is tried instead. If both are rejected, only the model is used, with no
     * dash.
     */
    public static String device() {
        String model = Build.MODEL.trim();
        String vendor = Build.MANUFACTURER.trim();
        String device = deviceName(vendor, model);
        if (TextUtils.isEmpty(device)) {
            vendor = Build.BRAND.trim();
            device = deviceName(vendor, model);
        }
        if (device == null) {
            device = "";
        } else {
            device += "-";
        }
        device += model;
        return QiniuUtils.strip(device);
    }

    private static String deviceName(String vendor, String model) {
        try {
            // The model.contains check also matches an empty vendor, so a blank manufacturer
            // becomes null as well. That case falls through to the brand.
            String lowerVendor = vendor.toLowerCase(Locale.getDefault());
            if (lowerVendor != null && (lowerVendor.startsWith("unknown") || lowerVendor.startsWith("alps") || lowerVendor.startsWith("android") ||
                    lowerVendor.startsWith("sprd") || lowerVendor.startsWith("spreadtrum") ||
                    lowerVendor.startsWith("rockchip") || lowerVendor.startsWith("wondermedia") ||
                    lowerVendor.startsWith("mtk") || lowerVendor.startsWith("mt65") ||
                    lowerVendor.startsWith("nvidia") || lowerVendor.startsWith("brcm") ||
                    lowerVendor.startsWith("marvell") || model.toLowerCase(Locale.getDefault()).contains(lowerVendor))) {
                vendor = null;
            }
        } catch (Throwable e) {
            // On any exception the vendor is returned unchanged.
            e.printStackTrace();
        }
        return vendor;
    }

    /**
     * Returns "" instead of throwing when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
        }

        return "";
    }

    public static String osVersion() {
        String version = Build.VERSION.RELEASE;
        // A null release string yields "" rather than a stripped value.
        if (version == null) {
            return "";
        }
        version = version.trim();
        return QiniuUtils.strip(version);
    }
}
