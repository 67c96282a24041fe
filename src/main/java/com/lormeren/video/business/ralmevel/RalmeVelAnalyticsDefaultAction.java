package com.lormeren.video.business.ralmevel;

import com.renvozo.library.mtaigc.MtAigcSession;

import kotlin.jvm.functions.Function0;

/**
 * Creates a new AIGC session on every invocation.
 */
public final class RalmeVelAnalyticsDefaultAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new MtAigcSession();
    }
}
