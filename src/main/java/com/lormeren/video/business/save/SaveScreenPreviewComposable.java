/*
 * Calls SaveScreenViewKt.SaveScreenPreview again with the given composer, passing flags derived
 * from 1. The incoming changed value is only cast to Integer and throws if it is another type.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveScreenPreviewComposable implements Function2 {

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        SaveScreenViewKt.SaveScreenPreview(composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
