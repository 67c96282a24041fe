package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the message logged when the enhance task reports its upload as done.
 */
public final class RalmeVelEnhanceFinishedAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "enhance: uploaded";
    }
}
