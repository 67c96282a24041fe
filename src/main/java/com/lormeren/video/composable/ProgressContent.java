/*
 * Holds the arguments of a FunctionPage call. Each invoke calls FunctionPageKt.FunctionPage again
 * with them, using the Composer passed in as the first argument.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressContent implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    public final float height;
    public final long color;
    public final Integer iconRes;
    public final Function2 content;
    public final Function0 onBack;
    public final Function0 onConfirm;

    /**
     * The trailing changed parameter is accepted but not stored, so the word passed on later comes
     * from invoke alone.
     */
    public ProgressContent(Modifier modifier, float height, long color, Integer iconRes, Function2 content, final Function0 onBack, final Function0 onConfirm, final int changed) {
        this.modifier = modifier;
        this.height = height;
        this.color = color;
        this.iconRes = iconRes;
        this.content = content;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // FunctionPage always gets RecomposeScopeImplKt.updateChangedFlags(24625), a fixed word, whatever changed the constructor
        // received.
        final int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24625);
        FunctionPageKt.FunctionPage(modifier, height, color, iconRes, content, onBack, onConfirm, composer2, n);
        return Unit.INSTANCE;
    }
}
