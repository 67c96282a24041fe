/*
 * Returns whatever BodyTuneStateHolder.createEffectAction produces, once per call.
 */
package com.lormeren.video.business.bodytune;

import kotlin.jvm.functions.Function0;

public final class BodyTuneStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return BodyTuneStateHolder.createEffectAction();
    }
}
