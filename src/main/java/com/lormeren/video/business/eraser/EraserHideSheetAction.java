/*
 * Hides the eraser format sheet or cancels a watermark-removal trim, depending on kind; each case
 * goes through the screen's state holder.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserHideSheetAction implements Function0 {
    /**
     * 0 means screen is an EraserVideoScreen; any other value means a VideoRemoveWatermarkScreen,
     * and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final BasicScreen screen;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EraserVideoScreen eraserVideoScreen = (EraserVideoScreen) this.screen;
                EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
                // Passing false closes the select-format sheet, and nothing else is changed here.
                eraserVideoScreen.getStateHolder().setShowSelectFormatSheet(false);
                return Unit.INSTANCE;
            default:
                VideoRemoveWatermarkScreen videoRemoveWatermarkScreen = (VideoRemoveWatermarkScreen) this.screen;
                VideoRemoveWatermarkScreen.Companion routePar = VideoRemoveWatermarkScreen.Companion;
                // The Companion read above only touches the class; cancelVideoTrim does the actual
                // work.
                videoRemoveWatermarkScreen.getStateHolder().cancelVideoTrim();
                return Unit.INSTANCE;
        }
    }

    public EraserHideSheetAction(BasicScreen basicScreen, int kind) {
        this.kind = kind;
        this.screen = basicScreen;
    }
}
