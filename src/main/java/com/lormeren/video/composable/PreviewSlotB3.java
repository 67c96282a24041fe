/*
 * Empty composable content. For a mask such as 6, whose low bits are 2, and a skipping composer,
 * it skips to the group end; otherwise it does nothing.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlotB3 implements Function2<Object, Object, Unit> {

    public static final PreviewSlotB3 INSTANCE = new PreviewSlotB3();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
