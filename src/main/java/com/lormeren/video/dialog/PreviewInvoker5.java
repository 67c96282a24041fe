/*
 * Stateless composable body that draws LoadingDialogs.discardDialog with the supplied composer.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewInvoker5 implements Function2<Object, Object, Unit> {
    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Flags come from the constant 1; the incoming mask only has to be a Number.
        LoadingDialogs.discardDialog(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
