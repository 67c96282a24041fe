/*
 * Builds a log message on demand from a fixed prefix, the device's SDK level and the captured
 * permission flag, joined by commas.
 */
package com.lormeren.video.business.home;

import android.os.Build;

import kotlin.jvm.functions.Function0;

public final class PermissionStatusMessage implements Function0 {
    public final boolean hasPermission;

    public PermissionStatusMessage(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int sdkInt = Build.VERSION.SDK_INT;
        // For example, on SDK 33 with hasPermission false the result is the prefix followed by
        // ",sdk_int:33,hasPermission:false".
        StringBuilder sb = new StringBuilder("权限没有");
        sb.append(",");
        sb.append("sdk_int:");
        sb.append(sdkInt);
        sb.append(",");
        sb.append("hasPermission:");
        sb.append(this.hasPermission);
        return sb.toString();
    }
}
