/*
 * A zero-argument callback whose result depends on a variant number set at construction.
 */
package com.lormeren.video.business.magic.background;

import com.lormeren.video.dialog.ForcedUpgradeDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForcedUpgradeStoreAction implements Function0 {
    public final int variant;

    public ForcedUpgradeStoreAction(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 0 and 1 return Unit with no effect. Any other variant returns a fixed message
        // saying the forced upgrade store was opened, so callers of that variant get a String
        // rather than Unit.
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default: {
                ForcedUpgradeDialog.Companion companion = ForcedUpgradeDialog.Companion;
                return "forced upgrade store opened in Google Play";
            }
        }
    }
}
