/*
 * Acts as an empty composable body that emits nothing; when the low two bits of the changed mask
 * equal 2 and the composer reports skipping, it calls skipToGroupEnd.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MakeupComposableLambdaA implements Function2 {
    public static final MakeupComposableLambdaA INSTANCE = new MakeupComposableLambdaA();

    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !$composer.getSkipping()) {
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
