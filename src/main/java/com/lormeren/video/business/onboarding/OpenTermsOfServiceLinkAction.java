/*
 * Navigates to the fixed terms-of-service address with navigateToWeb, using the NavController the
 * screen returns at the time of the call.
 */
package com.lormeren.video.business.onboarding;

import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenTermsOfServiceLinkAction implements Function0<Unit> {
    public final OnboardingScreen screen;

    public OpenTermsOfServiceLinkAction(OnboardingScreen onboardingScreen) {
        this.screen = onboardingScreen;
    }

    @Override
    public final Unit invoke() {
        // Returns Unit after starting navigation, so the action fits any Function0<Unit> slot.
        WebNavigationKt.navigateToWeb(this.screen.getNavController(), "https://company.example/tools/legal/terms-of-service");
        return Unit.INSTANCE;
    }
}
