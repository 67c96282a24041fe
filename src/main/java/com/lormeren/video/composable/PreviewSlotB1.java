/*
 * Composable body with no output. On a call whose mask has low bits 2 while the composer is
 * skipping, it skips to its group end; otherwise it simply returns Unit.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlotB1 implements Function2<Object, Object, Unit> {

    public static final PreviewSlotB1 INSTANCE = new PreviewSlotB1();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
