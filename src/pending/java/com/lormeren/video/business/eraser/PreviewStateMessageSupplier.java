/*
 * Calls previewStateMessage only when invoked and returns its result unchanged.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class PreviewStateMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return EraserVideoStateHolder.previewStateMessage();
    }
}
