/*
 * Empty composable body that always returns Unit. When the mask's low bits are 2 and the composer
 * is skipping, it calls skipToGroupEnd so the runtime can skip the group.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlot1 implements Function2<Object, Object, Unit> {

    public static final PreviewSlot1 INSTANCE = new PreviewSlot1();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
