/*
 * Groups three unrelated actions chosen by kind: kind 0 goes back to the home screen through the
 * screen's nav controller, kind 1 formats a cancel log message from an exception, and any other
 * kind ends a pointer gesture on the eliminate mode's current tool.
 */
package com.lormeren.video.business.magic.save;

import app.edit.ToolMode;

import com.lormeren.video.business.home.HomeScreenNavigationKt;
import com.lormeren.video.pixengine.mode.eliminate.AiEraseTool;
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MagicSaveCancelAction implements Function0 {
    public MagicSaveCancelAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HomeScreenNavigationKt.registerHomeScreen(((MagicSaveScreen) this.target).getNavController());
                return Unit.INSTANCE;
            case 1:
                return "mtaigc image cancel: " + ((Exception) this.target);
            default:
                PEEliminateMode pEEliminateMode = (PEEliminateMode) this.target;
                ToolMode toolMode = pEEliminateMode.currentEraser;
                // An AI erase tool has its point-up routed through the mode's getEraser() rather
                // than through the current tool directly; every other tool handles the point-up
                // itself.
                if (toolMode instanceof AiEraseTool) {
                    pEEliminateMode.getEraser().onPointUp();
                } else {
                    toolMode.onPointUp();
                }
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Object target;
}
