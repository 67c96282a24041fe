package com.lormeren.video.business.autoretouch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * contentLambda wraps a body that draws nothing. Its only effect is the composer.skipToGroupEnd() call under
 * the same bit test used elsewhere.
 */
public final class AutoRetouchComposables {
    public static final ComposableLambdaImpl contentLambda = new ComposableLambdaImpl(1652318429, false, AutoRetouchComposableContent.INSTANCE);

    public static final class AutoRetouchComposableContent implements Function2 {
        public static final AutoRetouchComposableContent INSTANCE = new AutoRetouchComposableContent();

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Composer composer = (Composer) obj;
            if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    }
}
