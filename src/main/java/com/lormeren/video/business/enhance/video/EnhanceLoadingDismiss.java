/*
 * Callback switched by id. Id 0 handles dismissing the enhance loading: a true State only
 * navigates back, and otherwise loading is cancelled and AI repair pro also navigates back. Any
 * other id builds a log line about a re-encoded file.
 */
package com.lormeren.video.business.enhance.video;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda body; id selects the action.
public final class EnhanceLoadingDismiss implements Function0 {
    public final int id;
    public final Object first;
    public final Object second;

    public EnhanceLoadingDismiss(int id, Object first, Object second) {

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
                // When the State holds true, the only action is popBackStack, and
                // cancelEnhanceLoading is not called.
                if (((Boolean) restoredState.getValue()).booleanValue()) {
                    videoEnhanceScreen.getNavController().popBackStack();
                } else {
                    videoEnhanceScreen.getEnhanceStateHolder().cancelEnhanceLoading();
                    // Outside AI repair pro, the screen stays open after the loading is cancelled.
                    if (videoEnhanceScreen.isAiRepairPro()) {
                        videoEnhanceScreen.getNavController().popBackStack();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                String destPath = (String) this.first;
                File file = (File) this.second;
                // Example: with path /a.mp4 and no file there, the result is "reEncoded done
                // path=/a.mp4 exists=false size=0", because File.length gives 0 for an absent
                // file.
                return "reEncoded done path=" + destPath + " exists=" + file.exists() + " size=" + file.length();
            }
        }
    }
}
