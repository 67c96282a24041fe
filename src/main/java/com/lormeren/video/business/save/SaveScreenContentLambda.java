/*
 * Captures the arguments for SaveScreenViewKt.SaveScreenTopBar so a later composer pass can call
 * it again with the same label, size and actions.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveScreenContentLambda implements Function2 {
    public final String label;
    public final long sizeBytes;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;

    public SaveScreenContentLambda(String label, long sizeBytes, Function0 primaryAction, Function0 secondaryAction, int flags) {
        this.label = label;
        this.sizeBytes = sizeBytes;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        SaveScreenViewKt.SaveScreenTopBar(label, sizeBytes, primaryAction, secondaryAction, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
