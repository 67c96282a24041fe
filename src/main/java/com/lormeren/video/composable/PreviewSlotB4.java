/*
 * Draws nothing and returns Unit. It skips to the end of its group only when the composer is
 * skipping and the change mask's low two bits equal 2.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlotB4 implements Function2<Object, Object, Unit> {

    public static final PreviewSlotB4 INSTANCE = new PreviewSlotB4();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
