/*
 * Supplies a fixed message reporting that the device strategy failed, on each invoke.
 */
package com.lormeren.video.utils;

import kotlin.jvm.functions.Function0;

public final class DeviceLevelLogF implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "Device Strategy failed";
    }
}
