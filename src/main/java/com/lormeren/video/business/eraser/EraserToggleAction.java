/*
 * Toggles manual timeline playback on the eraser screen or retries watermark removal on the
 * watermark screen, picked by kind; each path calls the screen's state holder.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserToggleAction implements Function0 {
    /**
     * 0 selects the eraser screen; any other value casts screen to VideoRemoveWatermarkScreen,
     * which throws if it is something else.
     */
    public final int kind;
    public final BasicScreen screen;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EraserVideoScreen eraserVideoScreen = (EraserVideoScreen) this.screen;
                EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
                // Kind 0 hands the toggle wholly to the state holder and keeps no state of its
                // own.
                eraserVideoScreen.getStateHolder().toggleManualTimelinePlayback();
                return Unit.INSTANCE;
            default:
                VideoRemoveWatermarkScreen videoRemoveWatermarkScreen = (VideoRemoveWatermarkScreen) this.screen;
                VideoRemoveWatermarkScreen.Companion routePar = VideoRemoveWatermarkScreen.Companion;
                videoRemoveWatermarkScreen.getStateHolder().retryRemoveWatermark();
                return Unit.INSTANCE;
        }
    }

    public EraserToggleAction(BasicScreen basicScreen, int kind) {
        this.kind = kind;
        this.screen = basicScreen;
    }
}
