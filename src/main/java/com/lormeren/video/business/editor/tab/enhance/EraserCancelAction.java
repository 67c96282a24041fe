/*
 * Action on a BasicScreen chosen by kind. Kind 0 starts enhancement on an EnhancePage exactly as
 * EnhancePageAction's kind 0 does. Any other kind cancels trimming through an EraserVideoScreen's
 * state holder.
 */
package com.lormeren.video.business.editor.tab.enhance;

public final /* synthetic */ class EraserCancelAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ com.lormeren.video.basic.BasicScreen screen;

    public /* synthetic */ EraserCancelAction(com.lormeren.video.basic.BasicScreen basicScreen, int i) {
        this.kind = i;
        this.screen = basicScreen;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.kind;
        com.lormeren.video.basic.BasicScreen basicScreen = this.screen;
        // The screen must be the type that the kind expects, because each branch casts it and a
        // mismatch throws ClassCastException.
        switch (i) {
            case 0:
                com.lormeren.video.business.editor.tab.enhance.EnhancePage enhancePage = (com.lormeren.video.business.editor.tab.enhance.EnhancePage) basicScreen;
                com.lormeren.video.business.editor.tab.enhance.EnhancePage.getEnhanceStateHolder(enhancePage).enhance(com.lormeren.video.business.editor.tab.enhance.EnhancePage.getStudioStateHolder(enhancePage));
                return kotlin.Unit.INSTANCE;
            default:
                com.lormeren.video.business.eraser.EraserVideoScreen eraserVideoScreen = (com.lormeren.video.business.eraser.EraserVideoScreen) basicScreen;
                com.lormeren.video.business.eraser.EraserVideoScreen.EraserVideoRoute eraserVideoRoute = com.lormeren.video.business.eraser.EraserVideoScreen.ROUTE;
                // The state holder is fetched on each call, so cancelTrimming reaches whatever
                // holder the screen returns at that moment.
                eraserVideoScreen.getStateHolder().cancelTrimming();
                return kotlin.Unit.INSTANCE;
        }
    }
}
