/*
 * Each invoke builds a new OverlayMaskEffect, so instances are never shared.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.jvm.functions.Function0;

public final class OverlayMaskEffectFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new OverlayMaskEffect();
    }
}
