package com.lormeren.video.business.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GoHomeAction implements Function0<Unit> {
    public final OnboardingScreen screen;

    public GoHomeAction(OnboardingScreen onboardingScreen) {
        this.screen = onboardingScreen;
    }

    @Override
    public final Unit invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        OnboardingScreen onboardingScreen = this.screen;
        // goHome runs its work in the screen's lifecycle scope, which is cancelled when that
        // lifecycle is destroyed. This returns without waiting for it.
        onboardingScreen.goHome();
        return Unit.INSTANCE;
    }
}
