/*
 * Renders MagicSaveScreenView with the given Composer each time the runtime invokes it, always
 * passing a changed mask of 1 through updateChangedFlags, then returns Unit.
 */
package com.lormeren.video.business.magic.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicSaveScreenPreview implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        MagicSaveScreenViewKt.MagicSaveScreenView(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
