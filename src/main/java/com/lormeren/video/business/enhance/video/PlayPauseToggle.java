/*
 * Toggles playback on the enhance screen. It reads the holder's isPlaying value when called,
 * pauses if that value is true, and plays otherwise.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayPauseToggle implements Function0 {
    public final VideoEnhanceScreen screen;

    public PlayPauseToggle(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke() {
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        VideoEnhanceScreen videoEnhanceScreen = this.screen;
        // No local flag is kept, so the choice depends only on the holder's current isPlaying
        // value.
        if (videoEnhanceScreen.getEnhanceStateHolder().isPlaying().getValue()) {
            videoEnhanceScreen.getEnhanceStateHolder().pause();
        } else {
            videoEnhanceScreen.getEnhanceStateHolder().play();
        }
        return Unit.INSTANCE;
    }
}
