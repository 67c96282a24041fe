/*
 * Handles the choice made in the GDPR agreement dialog. invoke records whether the user lives in
 * the EU, hides that dialog and clears the bootstrap agreement request. It then reports the
 * privacy dialog as dismissed with agreement.
 */
package com.lormeren.video.business.onboarding;

import android.content.Context;

import com.lormeren.video.BvInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetLivingInEuAction implements Function1<Boolean, Unit> {
    public final Context context;
    public final OnboardingScreen screen;

    public SetLivingInEuAction(OnboardingScreen onboardingScreen, Context context) {
        this.screen = onboardingScreen;
        this.context = context;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        // Unboxing the argument means that a null Boolean throws NullPointerException before any
        // state changes.
        boolean booleanValue = obj.booleanValue();
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        OnboardingScreen onboardingScreen = this.screen;
        onboardingScreen.getOnboardingStateHolder().setLivingInEu(booleanValue);
        onboardingScreen.getOnboardingStateHolder().setTermAgreementGdprDialogVisibility(false);
        onboardingScreen.getOnboardingStateHolder().setShouldShowAgreementDialogOnBootstrap(false);
        // Agreement is reported as true whatever the EU answer was; only the stored EU flag
        // differs between the two answers.
        BvInitializer.Companion.onTeemoPrivacyDialogDismissed(this.context, true);
        return Unit.INSTANCE;
    }
}
