/*
 * Opens the terms-of-service page through the screen's NavController with navigateToWeb, and
 * returns Unit so that it can serve as a no-argument callback.
 */
package com.lormeren.video.business.onboarding;

import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenTermsOfServiceAction implements Function0<Unit> {
    public final OnboardingScreen screen;

    public OpenTermsOfServiceAction(OnboardingScreen onboardingScreen) {
        this.screen = onboardingScreen;
    }

    @Override
    public final Unit invoke() {
        // The NavController is fetched when the action runs, not when it is built.
        WebNavigationKt.navigateToWeb(this.screen.getNavController(), "https://company.example/tools/legal/terms-of-service");
        return Unit.INSTANCE;
    }
}
