/*
 * Captures a click callback and changed flags, and draws ActionButton with them and the given
 * composer on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectFormatActionContent implements Function2 {
    public final int $$changed;
    public final Function0 $onClick;

    public SelectFormatActionContent(Function0 onClick, int changedFlags) {
        this.$onClick = onClick;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // For example, stored flags 2 become 3 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SelectFormatBottomSheetKt.ActionButton(this.$onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
