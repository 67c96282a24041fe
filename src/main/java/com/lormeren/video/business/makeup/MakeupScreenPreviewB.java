/*
 * Renders the MakeupScreen composable with the composer it is given, passing updateChangedFlags(1)
 * as the mask and ignoring the incoming int.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MakeupScreenPreviewB implements Function2 {
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();
        MakeupScreenViewKt.MakeupScreen($composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
