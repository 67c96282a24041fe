package com.lormeren.video.business.onboarding;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GoHomeAction implements Function0 {
    public final OnboardingScreen screen;

    public GoHomeAction(OnboardingScreen onboardingScreen) {
        this.screen = onboardingScreen;
    }

    @Override
    public final Object invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        OnboardingScreen onboardingScreen = this.screen;
        // The work runs in the screen's lifecycle scope, which is cancelled when that lifecycle is
        // destroyed. This returns without waiting for it.
        BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(onboardingScreen), null, null, new OnboardingScreen$goHome$1(onboardingScreen, null), 3);
        return Unit.INSTANCE;
    }
}
