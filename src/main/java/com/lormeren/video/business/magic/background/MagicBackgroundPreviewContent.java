/*
 * A recomposition lambda that renders the editing mode preview of the magic background screen
 * again, using the composer it is given and the constant flags updateChangedFlags(1). It captures
 * nothing, so every instance behaves the same way.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundPreviewContent implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        MagicBackgroundScreenViewKt.EditingModePreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
