/*
 * Supplier whose kind is fixed at construction: 0 returns
 * EraserVideoStateHolder.videoStateAction(), and every other kind returns Unit without doing
 * anything else.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserVideoStateAction implements Function0 {
    public final int kind;

    public EraserVideoStateAction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EraserVideoStateHolder.videoStateAction();
            default:
                return Unit.INSTANCE;
        }
    }
}
