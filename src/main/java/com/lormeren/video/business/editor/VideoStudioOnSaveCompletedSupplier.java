/*
 * Supplies a constant log line stating that saving finished; it captures no state.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioOnSaveCompletedSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "Save completed: exportedEvent = true";
    }
}
