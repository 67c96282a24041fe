/*
 * Returns the same constant log text each time it is invoked as a zero-argument function.
 */
package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

public final class AppActMessage implements Function0 {
    @Override
    public final Object invoke() {
        return "trackAppAct isOldUser";
    }
}
