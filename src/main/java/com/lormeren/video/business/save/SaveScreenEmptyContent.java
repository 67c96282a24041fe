/*
 * A composable body that emits nothing. When Compose reports unchanged inputs and allows skipping,
 * it jumps to the end of its group.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveScreenEmptyContent implements Function2 {

    public static final SaveScreenEmptyContent instance = new SaveScreenEmptyContent();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Number) changedObject).intValue();
        // Skipping is tried only when the low two bits of the changed value are binary 10 and the
        // composer reports that it may skip.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
