/*
 * Zero-argument callback whose variant picks the target type and action: variant 0 opens the
 * member page from a VideoEnhanceScreen with enhance-specific parameters, variant 1 writes false
 * into a MutableState, and any other variant closes the onboarding terms dialog.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;

import app.setup.InstallAction;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.onboarding.OnboardingScreen;
import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.business.subscription.EnhanceKeysKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceSubscriptionAction implements Function0 {
    public final int variant;
    public final Object target;

    public VideoEnhanceSubscriptionAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    VideoEnhanceScreen screen = (VideoEnhanceScreen) this.target;
                    // This check selects the code string passed to the member page: "101" for
                    // AI_REPAIR and "100" for every other enhance type.
                    boolean isAiRepair = screen.getEnhanceStateHolder().getEnhanceType() == EnhanceType.AI_REPAIR;
                    FragmentActivity activity = screen.getActivity();
                    if (activity != null) {
                        // The model code combines the enhance type with the screen's pro flag, and
                        // the last argument is an InstallAction built from this screen with value
                        // 1.
                        MtsubEntry.showMemberPage(activity, screen.getNavController(), 0,
                                EnhanceKeysKt.enhanceModelCode(screen.getEnhanceStateHolder().getEnhanceType(), screen.isAiRepairPro()),
                                isAiRepair ? "101" : "100", new InstallAction(screen, 1));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                {
                    OnboardingScreen screen = (OnboardingScreen) this.target;
                    screen.getOnboardingStateHolder().setTermAgreementDialogVisibility(false);
                    // Hiding the terms dialog is paired with a flag asking for the disagreement
                    // dialog at the next bootstrap.
                    screen.getOnboardingStateHolder().setShouldShowDisagreementDialogOnBootstrap(true);
                    return Unit.INSTANCE;
                }
        }
    }
}
