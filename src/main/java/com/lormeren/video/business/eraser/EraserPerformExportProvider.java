/*
 * Returns the message from PerformEraserExportKt.alreadyInProgressMessage each time it is invoked.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserPerformExportProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return PerformEraserExportKt.alreadyInProgressMessage();
    }
}
