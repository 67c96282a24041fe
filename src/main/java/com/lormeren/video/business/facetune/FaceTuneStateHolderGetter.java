/*
 * Chosen by kind: kind 0 returns FaceTuneStateHolder.createFacialAreas, and every other kind
 * returns the fixed string shown below instead of calling anything.
 */
package com.lormeren.video.business.facetune;

import kotlin.jvm.functions.Function0;

public final class FaceTuneStateHolderGetter implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;

    public FaceTuneStateHolderGetter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FaceTuneStateHolder.createFacialAreas();
            default:
                return "postEnhanceBackgroundTask";
        }
    }
}
