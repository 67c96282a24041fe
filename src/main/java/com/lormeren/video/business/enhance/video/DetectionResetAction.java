/*
 * Callback whose work depends on id. With id 0 it clears the AI repair detecting state and
 * navigates back; with any other id it saves the face-tune result and returns what saveResult
 * returns. The target is cast without a check, so it must match the id.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.facetune.FaceTuneStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda body; id selects the action.
public final class DetectionResetAction implements Function0 {
    public final int id;
    public final Object target;

    public DetectionResetAction(Object target, int id) {

        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) this.target;
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                // Detection is switched off before popBackStack, so the flag is already cleared
                // when the screen leaves.
                videoEnhanceScreen.getAiRepairStateHolder().setDetectingState(false);
                videoEnhanceScreen.getNavController().popBackStack();
                return Unit.INSTANCE;
            }
            default:
                return FaceTuneStateHolder.saveResult((FaceTuneStateHolder) this.target);
        }
    }
}
