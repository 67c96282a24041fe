/*
 * Renders nothing, as a shared composable lambda for slots that need empty content.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyContentComposable implements Function2<Composer, Integer, Unit> {
    public static final EmptyContentComposable INSTANCE = new EmptyContentComposable();

    public EmptyContentComposable() {}

    @Override
    public final Unit invoke(Composer composer, Integer bits) {
        // The low two bits of the changed mask equal 2 when the caller passed nothing new.
        // Skipping is then allowed, and there is no content either way.
        if ((bits & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
