/*
 * Stores the dismiss callback, duration, visibility and flags of one MagicAiLoadingDialogView call
 * and replays them on invoke, so Compose can run that dialog again with identical inputs during
 * recomposition.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogWrapperComposable implements Function2 {
    public final Function0 onDismiss;
    public final long duration;
    public final boolean visible;
    public final int changedFlags;
    public final int defaultFlags;

    public DialogWrapperComposable(Function0 onDismiss, long duration, boolean visible, int changedFlags, int defaultFlags) {
        this.onDismiss = onDismiss;
        this.duration = duration;
        this.visible = visible;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The incoming changed argument is not used. The stored changedFlags get their lowest bit
        // set and go through updateChangedFlags, and defaultFlags are passed unchanged.
        MagicAiLoadingDialogViewKt.MagicAiLoadingDialogView(this.onDismiss, this.duration, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
