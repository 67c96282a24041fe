/*
 * Zero-argument callback over a BasicScreen whose concrete type depends on the variant: variant 0
 * reads a Boolean argument from a VideoEnhanceScreen, variant 1 opens the privacy policy web page
 * from an OnboardingScreen, and any other variant opens the member page from a MultiTaskScreen.
 */
package com.lormeren.video.business.enhance.video;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.onboarding.OnboardingScreen;
import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.business.task.MultiTaskScreen;
import com.lormeren.video.business.web.WebNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceNavigationAction implements Function0 {
    public final int variant;
    public final BasicScreen screen;

    public VideoEnhanceNavigationAction(BasicScreen screen, int variant) {
        this.variant = variant;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // requireArguments throws IllegalStateException when the screen has no arguments
                // bundle, and a missing key yields false.
                return Boolean.valueOf(((VideoEnhanceScreen) this.screen).requireArguments().getBoolean("ai_repair_pro"));
            case 1:
                WebNavigationKt.navigateToWeb(((OnboardingScreen) this.screen).getNavController(),
                        "https://legal.example/tools/legal/privacy-policy/");
                return Unit.INSTANCE;
            default:
                {
                    MultiTaskScreen taskScreen = (MultiTaskScreen) this.screen;
                    FragmentActivity activity = taskScreen.getActivity();
                    // With no attached activity the member page is skipped without notice and Unit
                    // is still returned.
                    if (activity != null) {
                        MtsubEntry.showMemberPage(activity, taskScreen.getNavController(), null, null, null, null);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
