/*
 * Callback switched by id. Id 0 retries enhancement: a true State re-runs the task through
 * retryRestoredTask, and otherwise enhance is called again with true and with AI repair parameters
 * only for AI_REPAIR. Any other id returns an abort message built from two strings.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.eraser.EraserBundleCreator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda body; id selects the action.
public final class EnhanceRetryAction implements Function0 {
    public final int id;
    public final Object first;
    public final Object second;

    public EnhanceRetryAction(int id, Object first, Object second) {

        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) this.first;
                androidx.compose.runtime.State restoredState = (androidx.compose.runtime.State) this.second;
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                // A true State takes the retryRestoredTask path, where no enhance parameters are
                // built.
                if (((Boolean) restoredState.getValue()).booleanValue()) {
                    videoEnhanceScreen.getEnhanceStateHolder().retryRestoredTask();
                } else {
                    // For AI_REPAIR, the params come from the AI repair holder's
                    // buildEnhanceParams and are passed through resolveAiRepairParams; for any
                    // other type null is passed. The second argument is always true on this path.
                    videoEnhanceScreen.getEnhanceStateHolder()
                            .enhance(videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType() == EnhanceType.AI_REPAIR
                            ? videoEnhanceScreen.getEnhanceStateHolder().resolveAiRepairParams(videoEnhanceScreen.getAiRepairStateHolder().buildEnhanceParams()) : null, true);
                }
                return Unit.INSTANCE;
            }
            default:
                // Returns the concatenated message, not Unit; the first and second fields must be
                // Strings here.
                return EraserBundleCreator.concatStrings("abort: reEncode returned null source=", (String) this.first,
                        " processId=", (String) this.second);
        }
    }
}
