/*
 * Zero-argument callback with two behaviours picked by the variant: variant 0 builds a log message
 * naming an EffectAdjustment item involved in an out-of-bounds click, and every other variant
 * opens the member page from a MakeupScreen.
 */
package com.lormeren.video.business.enhance.video;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.makeup.MakeupScreen;
import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AiRepairDownloadAction implements Function0 {
    public final int variant;
    public final Object target;

    public AiRepairDownloadAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return "AiRepairStateHolder clickItem ArrayIndexOutOfBoundsException。item=" + (EffectAdjustment) this.target;
            default:
                {
                    MakeupScreen screen = (MakeupScreen) this.target;
                    // The hint click, pause and banner hide run before the activity check, so they
                    // still happen when the screen has no activity and no member page opens.
                    screen.getStateHolder().analyseHintClick();
                    screen.getStateHolder().pause();
                    screen.getStateHolder().hideProTipsBanner();
                    FragmentActivity activity = screen.getActivity();
                    if (activity != null) {
                        MtsubEntry.showMemberPage(activity, screen.getNavController(), null, null, null, null);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
