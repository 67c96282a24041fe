/*
 * Handles rejection in the disagreement dialog. invoke hides that dialog and swaps the bootstrap
 * flags, so that the agreement dialog rather than the disagreement dialog is requested next time.
 * It then reports the privacy dialog as dismissed without agreement, passing false.
 */
package com.lormeren.video.business.onboarding;

import android.content.Context;

import com.lormeren.video.BvInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisagreeAndResetDialogAction implements Function0<Unit> {
    public final Context context;
    public final OnboardingScreen screen;

    public DisagreeAndResetDialogAction(OnboardingScreen onboardingScreen, Context context) {
        this.screen = onboardingScreen;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        OnboardingScreen onboardingScreen = this.screen;
        onboardingScreen.getOnboardingStateHolder().setTermDisagreementDialogVisibility(false);
        onboardingScreen.getOnboardingStateHolder().setShouldShowDisagreementDialogOnBootstrap(false);
        // Requests the agreement dialog again for bootstrap, the reverse of the acceptance path,
        // which clears this flag.
        onboardingScreen.getOnboardingStateHolder().setShouldShowAgreementDialogOnBootstrap(true);
        BvInitializer.Companion.onTeemoPrivacyDialogDismissed(this.context, false);
        return Unit.INSTANCE;
    }
}
