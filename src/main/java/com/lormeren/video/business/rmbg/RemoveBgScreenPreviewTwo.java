/*
 * Restart body for RemoveBgScreenPreviewAlt; with no captured state it always passes
 * updateChangedFlags(1) and the given Composer, ignoring the Integer argument.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenPreviewTwo implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        RemoveBgScreenViewKt.RemoveBgScreenPreviewAlt(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
