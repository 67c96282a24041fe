/*
 * Supplies the auto-run task tag from AutoRunTaskKt each time it is invoked.
 */
package com.lormeren.video.project.multitasking;

import kotlin.jvm.functions.Function0;

public final class AutoRunTaskLog implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AutoRunTaskKt.getAutoRunTaskTag();
    }
}
