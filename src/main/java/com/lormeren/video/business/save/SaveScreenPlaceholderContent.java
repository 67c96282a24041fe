/*
 * A placeholder composable body with no content of its own. It only skips to the group end when
 * the changed bits and the composer's skipping state allow it.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveScreenPlaceholderContent implements Function2 {

    public static final SaveScreenPlaceholderContent instance = new SaveScreenPlaceholderContent();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Number) changedObject).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
