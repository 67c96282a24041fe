/*
 * Acts as a second empty composable body; it emits nothing and calls skipToGroupEnd only when the
 * changed mask's low two bits equal 2 and the composer is skipping.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MakeupComposableLambdaB implements Function2 {
    public static final MakeupComposableLambdaB INSTANCE = new MakeupComposableLambdaB();

    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !$composer.getSkipping()) {
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
