/*
 * Supplies a fixed message saying the code is waiting for the app to reach the foreground.
 */
package com.lormeren.video.utils;

import kotlin.jvm.functions.Function0;

public final class ForegroundStateLog implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "awaitForeground: waiting for foreground...";
    }
}
