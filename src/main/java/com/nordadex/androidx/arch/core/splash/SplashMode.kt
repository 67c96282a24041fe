package com.nordadex.androidx.arch.core.splash

/**
 * SplashModule.install handles SPLASH_OFF separately; SplashKeepOnScreenCondition keeps the others
 * until their close: automatically after onCreate, once the (required) data is ready, or when the app
 * clears splashVisible.
 */
enum class SplashMode {
    SPLASH_OFF,
    SPLASH_ON_AND_CLOSE_MANUALLY,
    SPLASH_ON_AND_CLOSE_AUTOMATICALLY,
    SPLASH_ON_AND_CLOSE_WHEN_REQUIRED_DATA_READY,
    SPLASH_ON_AND_CLOSE_WHEN_DATA_READY
}
