/*
 * Message supplier that returns fixed text saying the splash screen is disabled.
 */
package com.nordadex.androidx.arch.core.splash;

import kotlin.jvm.functions.Function0;

public final class SplashDisabledMessage implements Function0 {
    @Override
    public final Object invoke() {
        return "Splash screen disabled.";
    }
}
