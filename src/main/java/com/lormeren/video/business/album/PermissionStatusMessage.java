/*
 * Builds a log line on each call that joins a fixed prefix, the device's SDK level and the stored
 * permission flag.
 */
package com.lormeren.video.business.album;

import android.os.Build;

import kotlin.jvm.functions.Function0;

public final class PermissionStatusMessage implements Function0 {
    public final boolean hasPermission;

    public PermissionStatusMessage(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public final Object invoke() {
        // For example, SDK 33 with false gives the prefix followed by
        // ,sdk_int:33,hasPermission:false.
        return "\u6743\u9650\u6ca1\u6709,sdk_int:" + Build.VERSION.SDK_INT + ",hasPermission:" + this.hasPermission;
    }
}
