/*
 * Renders MagicTextFieldPreview with the composer Compose supplies, ignores the changed argument
 * and passes a fixed flag value instead.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceScreenPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        MagicReplaceScreenViewKt.MagicTextFieldPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
