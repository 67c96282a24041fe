/*
 * Supplies a fixed log message for an enhance attempt that found a null source path.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceProviderK implements Function0 {
    @Override
    public final Object invoke() {
        return "enhance: source path null, soft-cancel back to Idle";
    }
}
