/*
 * Holds a shared composable lambda that draws nothing. EmptyContent only checks the change flags
 * and, when the composer can skip, jumps to the end of its group. contentLambda wraps the single
 * EmptyContent instance so it can be passed anywhere composable content is required.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelComposables {

    public static final ComposableLambdaImpl contentLambda = new ComposableLambdaImpl(10706580, false, RalmeVelComposables.EmptyContent.INSTANCE);

    public static final class EmptyContent implements Function2 {

        public static final RalmeVelComposables.EmptyContent INSTANCE = new RalmeVelComposables.EmptyContent();

        @Override
        public final Object invoke(Object object, Object object2) {
            Composer $composer = (Composer)object;
            int $dirty = ((Number)object2).intValue();
            // Only the low two bits of the flags are checked; the value 2 together with a skipping
            // composer lets the whole group be skipped.
            if (($dirty &= 0x3) == 2 && $composer.getSkipping()) {
                $composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    }
}
