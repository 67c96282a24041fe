/*
 * Supplies the fixed log message for an enhance attempt with no enhance type selected.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        return "enhance: no selected enhance type";
    }
}
