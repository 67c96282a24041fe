/*
 * Holds the arguments of one MagicPromptDialogView call: visibility, confirm and dismiss
 * callbacks, and the cancelable switch. It replays them when Compose invokes it with a composer.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MagicAlertDialogWithActionsComposable implements Function2 {
    public final boolean visible;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final boolean cancelable;
    public final int changedFlags;
    public final int defaultFlags;

    public MagicAlertDialogWithActionsComposable(boolean visible, Function0 onConfirm, Function0 onDismiss, boolean cancelable, int changedFlags, int defaultFlags) {
        this.visible = visible;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.cancelable = cancelable;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The arguments follow MagicPromptDialogView's parameter order. The stored changedFlags
        // get their lowest bit set and go through updateChangedFlags, and defaultFlags pass
        // unchanged. The changed argument of invoke is ignored.
        MagicAlertDialogViewKt.MagicPromptDialogView(this.visible, this.onConfirm, this.onDismiss, this.cancelable, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
