/*
 * Empty composable body, shared as a single instance.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {

    public static final ComposableContent INSTANCE = new com.lormeren.video.business.editor.cover.ComposableContent();

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        // Skips only when the low two bits equal 2 and the composer allows skipping. For example,
        // 2 skips, while 3 or 0 run the empty body.
        if ((((java.lang.Number) object1).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
