/*
 * Supplier that reads no state and returns the same fixed log message string on every call.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserPEEngineInit implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "getSelectedImage before";
    }
}
