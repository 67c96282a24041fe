/*
 * Renders LoadingDialogPreview with the composer Compose passes in, ignores the changed argument
 * and supplies a fixed flag value instead.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        MagicAiLoadingDialogKt.LoadingDialogPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
