/*
 * Supplies one of two initial objects by kind. Kind 0 asks BodyTuneStateHolder for a
 * MediaKitHelper, and any other kind returns the initial state from EraserVideoStateHolder.
 */
package com.lormeren.video.business.bodytune;

import com.lormeren.video.business.eraser.EraserVideoStateHolder;

import kotlin.jvm.functions.Function0;

public final class BodyTuneOrEraserSupplier implements Function0 {
    public final int kind;

    public BodyTuneOrEraserSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BodyTuneStateHolder.createMediaKitHelper();
            default:
                return EraserVideoStateHolder.createInitialState();
        }
    }
}
