/*
 * Returns package info flags built from zero, which means no flags are set.
 */
package com.lormeren.video.utils;

import android.content.pm.PackageManager;

public final class PackageFlagsProvider {
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }
}
