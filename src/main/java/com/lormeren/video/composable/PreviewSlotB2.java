/*
 * Returns Unit without drawing anything. It calls skipToGroupEnd only when both conditions hold:
 * the mask's low two bits are 2 and the composer is skipping.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewSlotB2 implements Function2<Object, Object, Unit> {

    public static final PreviewSlotB2 INSTANCE = new PreviewSlotB2();

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
