/*
 * Stateless supplier that returns EraserVideoStateHolder.provideVideoState() on every call.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserVideoStateProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return EraserVideoStateHolder.provideVideoState();
    }
}
