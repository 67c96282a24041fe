/*
 * Either cancels the eraser export through the screen's state holder or reports SelectedState.Left
 * to a Function1, chosen by kind.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EraserCancelExportAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 needs target to be an EraserVideoScreen; every other kind needs a Function1 that
        // accepts a SelectedState.
        switch (this.kind) {
            case 0:
                EraserVideoScreen eraserVideoScreen = (EraserVideoScreen) this.target;
                EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
                eraserVideoScreen.getStateHolder().cancelEraserExport();
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke(SelectedState.Left);
                return Unit.INSTANCE;
        }
    }

    public EraserCancelExportAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
