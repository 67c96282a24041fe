/*
 * Supplies the fixed log message for an enhance attempt made with no network.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceProviderJ implements Function0 {
    @Override
    public final Object invoke() {
        return "enhance: no network";
    }
}
