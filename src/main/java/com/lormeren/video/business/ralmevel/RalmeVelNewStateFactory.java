package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

/**
 * Every call returns a new RalmeVelMtaigcGateway; no instance is shared.
 */
public final class RalmeVelNewStateFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new RalmeVelMtaigcGateway();
    }
}
