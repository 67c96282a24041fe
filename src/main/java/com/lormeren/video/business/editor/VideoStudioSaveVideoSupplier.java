/*
 * Supplies the constant "Start Export:saveVideo" log text and keeps no state.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioSaveVideoSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "Start Export:saveVideo";
    }
}
