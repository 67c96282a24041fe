/*
 * Mutable holder for the splash mode, which defaults to SPLASH_OFF.
 */
package com.nordadex.androidx.arch.core.splash;

public final class SplashConfig {
    public SplashMode mode = SplashMode.SPLASH_OFF;
}
