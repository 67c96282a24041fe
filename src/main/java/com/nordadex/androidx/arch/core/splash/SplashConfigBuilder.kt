package com.nordadex.androidx.arch.core.splash

/** The builder the app fills before SplashModule is created; its mode starts as SPLASH_OFF. */
typealias SplashConfigBuilder = SplashConfig
