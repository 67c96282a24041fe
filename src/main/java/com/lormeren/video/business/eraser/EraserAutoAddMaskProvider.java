/*
 * Returns a fixed message on every invoke, stating that an empty segment mask led to a fallback to
 * a stroke mask.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserAutoAddMaskProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "performEverythingSegment returned empty mask, fallback to stroke mask";
    }
}
