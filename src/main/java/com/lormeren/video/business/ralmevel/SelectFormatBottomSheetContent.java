/*
 * Captures changed flags, a modifier and a dismiss callback, and draws PillButton with them on
 * each invoke, returning Unit.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectFormatBottomSheetContent implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;
    public final Function0 $onDismissRequest;

    /**
     * Flags come first here but last in the PillButton call; the modifier and callback keep the
     * same relative order.
     */
    public SelectFormatBottomSheetContent(int changedFlags, Modifier modifier, Function0 onDismissRequest) {
        this.$modifier = modifier;
        this.$onDismissRequest = onDismissRequest;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Bit 0 is always set, so 0 becomes 1 and 3 stays 3.
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // PillButton takes the modifier and the callback, then the composer and the flags.
        SelectFormatBottomSheetKt.PillButton(this.$modifier, this.$onDismissRequest, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
