/*
 * Draws nothing on any call. If the change mask's low two bits equal 2 and the composer is
 * skipping, it first skips to the end of its group.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlot3 implements Function2<Object, Object, Unit> {

    public static final PreviewSlot3 INSTANCE = new PreviewSlot3();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
