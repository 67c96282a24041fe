/*
 * Handles acceptance in the agreement dialog. invoke hides the term-agreement dialog through the
 * screen's state holder and clears the flag that would show it again on bootstrap. It then tells
 * BvInitializer that the privacy dialog was dismissed with agreement, passing true.
 */
package com.lormeren.video.business.onboarding;

import android.content.Context;

import com.lormeren.video.BvInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreeAndDismissDialogAction implements Function0<Unit> {
    public final Context context;
    public final OnboardingScreen screen;

    public AgreeAndDismissDialogAction(OnboardingScreen onboardingScreen, Context context) {
        this.screen = onboardingScreen;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        OnboardingScreen onboardingScreen = this.screen;
        onboardingScreen.getOnboardingStateHolder().setTermAgreementDialogVisibility(false);
        onboardingScreen.getOnboardingStateHolder().setShouldShowAgreementDialogOnBootstrap(false);
        // The initializer is notified only after both state changes, so the state holder already
        // shows acceptance when the hook runs.
        BvInitializer.Companion.onTeemoPrivacyDialogDismissed(this.context, true);
        return Unit.INSTANCE;
    }
}
