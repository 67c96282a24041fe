/*
 * Composable content that draws nothing. A skippable call, with low mask bits 2 and the composer
 * skipping, jumps to the group end; any other call just returns Unit.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlot2 implements Function2<Object, Object, Unit> {

    public static final PreviewSlot2 INSTANCE = new PreviewSlot2();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
