/*
 * Zero-argument callback whose kind picks one of two unrelated jobs: kind 0 builds a log message
 * about an EraserVideoScreen's media lifecycle listener, and any other kind switches a
 * VideoRemoveWatermarkScreen between playing and paused.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserMediaPauseAction implements Function0 {
    public final int kind;
    public final BasicScreen screen;

    /**
     * The screen's runtime type must match the kind, or the cast in invoke throws.
     */
    public EraserMediaPauseAction(BasicScreen basicScreen, int i) {
        this.kind = i;
        this.screen = basicScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Returns a String rather than Unit; hasListener is true exactly when
                // mediaLifecycle is non-null at call time.
                return "mediaLifecycle onPause hasListener=" + (((EraserVideoScreen) this.screen).mediaLifecycle != null);
            default:
                VideoRemoveWatermarkScreen watermarkScreen = (VideoRemoveWatermarkScreen) this.screen;
                VideoRemoveWatermarkScreen.Companion videoRemoveWatermarkScreenCompanion = VideoRemoveWatermarkScreen.Companion;
                // Toggles playback.
                if (watermarkScreen.getStateHolder().isPlaying()) {
                    watermarkScreen.getStateHolder().pause();
                } else {
                    watermarkScreen.getStateHolder().play();
                }
                return Unit.INSTANCE;
        }
    }
}
