/*
 * Composable body that draws DufflePopDialog with the stored confirm and dismiss callbacks.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogButtonsContent implements Function2<Object, Object, Unit> {
    public final Function0<Unit> $onConfirm;
    public final Function0<Unit> $onDismiss;

    public DialogButtonsContent(Function0<Unit> onConfirm, Function0<Unit> onDismiss, int changed) {
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        // The mask comes from the constant 1, so it is the same on every call; the second argument
        // of invoke is only cast to Number.
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(1);
        // Confirm goes first and dismiss second, matching the constructor order.
        DufflePopDialogKt.DufflePopDialog(this.$onConfirm, this.$onDismiss, $composer, $changed$iv);
        return Unit.INSTANCE;
    }
}
