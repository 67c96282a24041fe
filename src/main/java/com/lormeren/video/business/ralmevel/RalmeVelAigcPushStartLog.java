/*
 * Supplies a fixed log message that is produced only when the function is invoked.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

public final class RalmeVelAigcPushStartLog implements Function0 {
    @Override
    public final Object invoke() {
        return "RalmeVelGateway onAigcPushStart";
    }
}
