/*
 * Renders MagicAiLoadingDialogPreview with the composer Compose passes, ignores the changed
 * argument and supplies a fixed flag value of its own.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SecondDialogPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        MagicAiLoadingDialogViewKt.MagicAiLoadingDialogPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
