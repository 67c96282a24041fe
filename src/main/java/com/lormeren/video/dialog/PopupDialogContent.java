/*
 * Composable body that draws LoadingDialogs.actionDialog with six captured values and the default
 * mask.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PopupDialogContent implements Function2<Object, Object, Unit> {
    public final int $default;
    public final String $cancelText;
    public final String $confirmText;
    public final Function0<Unit> $onConfirm;
    public final Function0<Unit> $onDismiss;
    /**
     * Holds a Float under this name, passed on as the first argument.
     */
    public final Float $title;
    /**
     * Holds a String under this name, passed on as the second argument.
     */
    public final String $width;

    /**
     * The changed argument is accepted but not stored; invoke always builds its mask from 1.
     */
    public PopupDialogContent(Float title, String width, Function0<Unit> onConfirm, Function0<Unit> onDismiss, String confirmText, String cancelText, int changed, int defaultFlags) {
        this.$title = title;
        this.$width = width;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$confirmText = confirmText;
        this.$cancelText = cancelText;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments keep the constructor's order: $title, $width, both callbacks, then the confirm
        // and cancel text, so reordering one side alone mismatches the two.
        LoadingDialogs.actionDialog(this.$title, this.$width, this.$onConfirm, this.$onDismiss, this.$confirmText, this.$cancelText, $composer, $changed$iv, this.$default);
        return Unit.INSTANCE;
    }
}
