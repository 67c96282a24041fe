/*
 * Composable body with no captured state that draws SharePlatformDialog.ShowSharePlatforms using
 * the composer it is given.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewContentInvoker implements Function2<Object, Object, Unit> {
    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The mask is always updateChangedFlags(1); the incoming int is read but plays no part in
        // it.
        SharePlatformDialog.ShowSharePlatforms(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
