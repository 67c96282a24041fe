/*
 * Empty content lambda: invoke returns Unit without drawing. When the composer reports skipping
 * and the mask's low bits are 2, it calls skipToGroupEnd first.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlot4 implements Function2<Object, Object, Unit> {

    public static final PreviewSlot4 INSTANCE = new PreviewSlot4();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
