/*
 * Composable body that draws TermsConsentDialogs.NextDialog with the captured enabled flag, three
 * callbacks and the caller's change and default masks.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThreeButtonDialogContent implements Function2<Object, Object, Unit> {
    public final int $changed;
    public final int $default;
    public final boolean $enabled;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onConfirm;
    public final Function0<Unit> $onDismiss;

    /**
     * Callbacks are stored in the order the call uses, click, dismiss, confirm, so a swap here
     * swaps the callbacks NextDialog receives.
     */
    public ThreeButtonDialogContent(boolean enabled, Function0<Unit> onClick, Function0<Unit> onDismiss, Function0<Unit> onConfirm, int changed, int defaultFlags) {
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$onDismiss = onDismiss;
        this.$onConfirm = onConfirm;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        Composer $composer = (Composer) obj;
        // Setting the low bit turns a captured mask of 8 into 9 before updateChangedFlags; the
        // default mask is forwarded as is.
        int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        TermsConsentDialogs.NextDialog(this.$enabled, this.$onClick, this.$onDismiss, this.$onConfirm, $composer, $changed$iv, this.$default);
        return Unit.INSTANCE;
    }
}
