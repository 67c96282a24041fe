/*
 * Composable body that draws ConfirmDialogKt.ShowConfirmDialog with a captured title, text,
 * confirm label, two callbacks and cancelable flag.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledDialogContent implements Function2<Object, Object, Unit> {
    public final int $changed;
    public final int $default;
    public final boolean $cancelable;
    public final String $confirmText;
    public final Function0<Unit> $onCancel;
    public final Function0<Unit> $onConfirm;
    public final String $text;
    public final String $title;

    /**
     * Values are passed on in this constructor order, so the call must change with any reordering
     * here.
     */
    public TitledDialogContent(String title, String text, String confirmText, Function0<Unit> onConfirm, Function0<Unit> onCancel, boolean cancelable, int changed, int defaultFlags) {
        this.$title = title;
        this.$text = text;
        this.$confirmText = confirmText;
        this.$onConfirm = onConfirm;
        this.$onCancel = onCancel;
        this.$cancelable = cancelable;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        // The captured mask gets its low bit set, so 0 becomes 1 and 4 becomes 5, then goes
        // through updateChangedFlags; the default mask goes as the last argument unchanged.
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        ConfirmDialogKt.ShowConfirmDialog(this.$title, this.$text, this.$confirmText, this.$onConfirm, this.$onCancel, this.$cancelable, $composer, $changed$iv, this.$default);
        return Unit.INSTANCE;
    }
}
