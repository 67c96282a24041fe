/*
 * Exposes FaceTuneStateHolder.createEffectDataMap as a Function0, returning its result on each
 * invoke.
 */
package com.lormeren.video.business.facetune;

import kotlin.jvm.functions.Function0;

public final class FaceTuneEffectDataMapProvider implements Function0 {
    @Override
    public final Object invoke() {
        return FaceTuneStateHolder.createEffectDataMap();
    }
}
