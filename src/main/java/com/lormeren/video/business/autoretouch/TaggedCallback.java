/*
 * Runs one of three actions picked by classId, each expecting a different type of target, and
 * returns Unit. A target of the wrong type for its id throws ClassCastException at the cast.
 */
package com.lormeren.video.business.autoretouch;

import com.lormeren.video.business.editor.tab.enhance.EnhancePage;
import com.lormeren.video.business.eraser.EraserVideoScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaggedCallback implements Function0 {
    public final int classId;
    public final Object target;

    public TaggedCallback(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            // Id 0 expects an optional Function0 and does nothing when it is null.
            case 0:
                Function0 function0 = (Function0) obj;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            // Target must be an EnhancePage. The cancel runs against the controller taken from its
            // studio state holder.
            case 1:
                EnhancePage enhancePage = (EnhancePage) obj;
                EnhancePage.getEnhanceStateHolder(enhancePage).cancelEnhance(EnhancePage.getStudioStateHolder(enhancePage));
                return Unit.INSTANCE;
            // Any id other than 0 or 1 lands here and needs an EraserVideoScreen, whose state
            // holder dismisses the remove-loading dialog.
            default:
                EraserVideoScreen.EraserVideoRoute eraserVideoRoute = EraserVideoScreen.ROUTE;
                ((EraserVideoScreen) obj).getStateHolder().dismissRemoveLoadingDialog();
                return Unit.INSTANCE;
        }
    }
}
