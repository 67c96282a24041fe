/*
 * Returns a value chosen by kind: a timer from BodyTuneStateHolder for kind 0, a fixed string
 * naming the TextureView surface-destroyed callback for kind 1, and Unit for every other kind.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BodyTuneTextureSupplier implements Function0 {
    public final int kind;

    public BodyTuneTextureSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BodyTuneStateHolder.createTimer();
            case 1:
                return "TextureView onSurfaceTextureDestroyed";
            default:
                return Unit.INSTANCE;
        }
    }
}
