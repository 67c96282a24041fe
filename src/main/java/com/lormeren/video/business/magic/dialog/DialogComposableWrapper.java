/*
 * Captures the dismiss callback, visibility and flags of one LoadingDialog call and replays them
 * when Compose invokes it with a composer, so the dialog can be composed again with identical
 * inputs.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogComposableWrapper implements Function2 {
    public final Function0 onDismiss;
    public final boolean visible;
    public final int changedFlags;
    public final int defaultFlags;

    public DialogComposableWrapper(boolean visible, Function0 onDismiss, int changedFlags, int defaultFlags) {
        this.defaultFlags = defaultFlags;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The changed argument of invoke is unused. The stored changedFlags get their lowest bit
        // set and pass through updateChangedFlags, and defaultFlags are forwarded as given.
        MagicAiLoadingDialogKt.LoadingDialog(this.onDismiss, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
