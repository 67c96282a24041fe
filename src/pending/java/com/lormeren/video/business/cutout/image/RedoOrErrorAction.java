/*
 * Kind 0 calls redo on the cutout screen's state holder, and any other kind turns a Throwable into
 * a description through the eraser state holder.
 */
package com.lormeren.video.business.cutout.image;

import com.lormeren.video.business.eraser.EraserVideoStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RedoOrErrorAction implements Function0 {

    public final int kind;

    public final Object target;
    
    public RedoOrErrorAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                // Unit is returned, so the caller learns nothing of what redo did.
                screen.getStateHolder().redo();
                return Unit.INSTANCE;
            default:
                Throwable error = (Throwable) target;
                // Unlike kind 0, this branch returns the description to the caller.
                return EraserVideoStateHolder.describeThrowable(error);
        }
    }
}
