/*
 * Recompose block for ProgressDialogPreview, which needs nothing but the Composer, so no state is
 * captured.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DialogPreviewLambda implements Function2<Object, Object, Unit> {
    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // updateChangedFlags(1) passes only the force bit, so the preview is redrawn each time
        // this block runs.
        ProgressDialogKt.ProgressDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
