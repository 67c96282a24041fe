/*
 * Supplies a fixed message reporting that EGL environment creation succeeded.
 */
package com.lormeren.video.utils;

import kotlin.jvm.functions.Function0;

public final class DeviceLevelLogD implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "Create egl environment success.";
    }
}
