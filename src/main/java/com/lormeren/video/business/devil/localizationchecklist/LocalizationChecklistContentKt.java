/*
 * Top-level composable that lays out the localization checklist screen in AppScaffold, using two
 * lambdas from LocalizationChecklistComposables, and then registers ChecklistPreviewContent so
 * Compose can restart it.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import com.lormeren.video.composable.AppScaffoldKt;

public final class LocalizationChecklistContentKt {
    public static final void LocalizationChecklistContent(Composer composer, int n) {
        Composer impl = composer.startRestartGroup(-1098842019);
        // The scaffold is built when n is nonzero or the composer is not skipping; only n equal to
        // 0 with skipping allowed jumps to the group end.
        if (n != 0 || !impl.getSkipping()) {
            AppScaffoldKt.AppScaffold(null, LocalizationChecklistComposables.toastBarLambda, null, null, null, 0, false, 0L, LocalizationChecklistComposables.checklistInsetsLambda, impl, 100663344, 253);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        // With no scope returned there is nothing to register the restart lambda on.
        if (scope == null) {
            return;
        }
        // Restarts this composable on recomposition.
        scope.updateScope(new ChecklistPreviewContent());
    }
}
