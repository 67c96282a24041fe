/*
 * Restart lambda that LocalizationChecklistContent registers on its own scope; invoke calls that
 * composable again on the given composer with flags from the constant 1.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChecklistPreviewContent implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        LocalizationChecklistContentKt.LocalizationChecklistContent((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
