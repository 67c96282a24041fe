/*
 * Builds a log message for an effect switch only when it is invoked.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import com.lormeren.video.business.eraser.EraserBundleCreator;

import kotlin.jvm.functions.Function0;

public final class SwitchEffectLog implements Function0 {
    public final String fromEffect;
    public final String toEffect;

    public SwitchEffectLog(String fromEffect, String toEffect) {
        this.fromEffect = fromEffect;
        this.toEffect = toEffect;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The text joins the "switchEffect: " prefix, the from name, " -> " and the to name, in
        // that order.
        return EraserBundleCreator.concatStrings("switchEffect: ", this.fromEffect, " -> ", this.toEffect);
    }
}
