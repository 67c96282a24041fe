/*
 * Two unrelated behaviours, chosen by type. Type 0 treats screen as an OnboardingScreen and
 * payload as a Context, and runs the GDPR disagreement dismissal. Any other type treats screen as
 * a task id String and payload as an EnhanceType, and returns a cancel log message.
 */
package com.lormeren.video.business.onboarding;

import android.content.Context;

import com.lormeren.video.BvInitializer;
import com.lormeren.video.business.enhance.guide.EnhanceType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisagreeOrDescribeTaskAction implements Function0 {
    /**
     * Fields are untyped so that one class can carry either pairing; the casts in invoke throw
     * ClassCastException if type does not match the objects given.
     */
    public final Object payload;
    public final Object screen;
    public final int type;

    public DisagreeOrDescribeTaskAction(int type, Object screen, Object payload) {
        this.type = type;
        this.screen = screen;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Object payload = this.payload;
        Object screen = this.screen;
        switch (i) {
            // Same steps as the plain disagreement action, except that it hides the GDPR variant
            // of the dialog.
            case 0:
                OnboardingScreen onboardingScreen = (OnboardingScreen) screen;
                Context context = (Context) payload;
                OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
                onboardingScreen.getOnboardingStateHolder().setTermDisagreementGdprDialogVisibility(false);
                onboardingScreen.getOnboardingStateHolder().setShouldShowDisagreementDialogOnBootstrap(false);
                onboardingScreen.getOnboardingStateHolder().setShouldShowAgreementDialogOnBootstrap(true);
                BvInitializer.Companion.onTeemoPrivacyDialogDismissed(context, false);
                return Unit.INSTANCE;
            default:
                // Returns text rather than Unit. For example, task id "t1" gives "EnhanceTask
                // Cancel:taskId:t1,enhanceType:" followed by the toString of the enhance type; a
                // null id appears as "null".
                return "EnhanceTask Cancel:taskId:" + ((String) screen) + ",enhanceType:" + ((EnhanceType) payload);
        }
    }
}
