/*
 * Builds a log message reporting the boolean result of handling an enhance task, with the value
 * fixed at construction.
 */
package com.lormeren.video.project.multitasking.task;

import kotlin.jvm.functions.Function0;

public final class EnhanceResultLog implements Function0 {
    public final boolean result;

    public EnhanceResultLog(boolean z) {
        this.result = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "EnhanceTask Handle Result:" + this.result;
    }
}
