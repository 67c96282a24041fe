/*
 * Supplier whose kind, fixed at construction, selects the result: 0 returns
 * EraserVideoStateHolder.provideEraserState(), and any other value returns
 * SaveStateHolder.createSharePlatforms().
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.jvm.functions.Function0;

public final class EraserStateProvider implements Function0 {
    public final int kind;

    public EraserStateProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EraserVideoStateHolder.provideEraserState();
            default:
                return SaveStateHolder.createSharePlatforms();
        }
    }
}
