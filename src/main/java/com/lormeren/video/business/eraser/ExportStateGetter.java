/*
 * Defers the redownloadFailedMessage call until invoked and returns its result unchanged.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class ExportStateGetter implements Function0 {
    @Override
    public final Object invoke() {
        return PerformEraserExportKt.redownloadFailedMessage();
    }
}
