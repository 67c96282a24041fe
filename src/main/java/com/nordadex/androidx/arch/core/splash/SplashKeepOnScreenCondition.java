package com.nordadex.androidx.arch.core.splash;

import androidx.core.splashscreen.SplashScreen;

import com.nordadex.androidx.arch.core.data.DataModuleLocator;

public final class SplashKeepOnScreenCondition implements SplashScreen.KeepOnScreenCondition {
    public final SplashModule state;

    public SplashKeepOnScreenCondition(SplashModule state) {
        this.state = state;
    }

    // Keeps the splash while the data required by the mode is not ready, then while the splash is still marked visible
    @Override
    public final boolean shouldKeepOnScreen() {
        SplashModule splashModule = this.state;
        switch (splashModule.getMode()) {
            // Manual mode is released only when the app clears splashVisible.
            case SPLASH_ON_AND_CLOSE_MANUALLY:
                break;
            case SPLASH_ON_AND_CLOSE_WHEN_REQUIRED_DATA_READY:
                if (!(Boolean) DataModuleLocator.getDataModule().requiredLoadedFlow.getValue()) {
                    return true;
                }
                break;
            case SPLASH_ON_AND_CLOSE_WHEN_DATA_READY:
                if (!(Boolean) DataModuleLocator.getDataModule().isReady().getValue()) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Once the required data is ready, or for SPLASH_OFF and other modes, only splashVisible
        // decides.
        return splashModule.getSplashVisible();
    }
}
