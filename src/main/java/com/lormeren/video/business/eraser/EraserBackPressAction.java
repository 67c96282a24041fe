/*
 * Back-press handler for the eraser screen: when the state holder reports modifications it raises
 * the unsaved-edit flag instead of navigating, and otherwise it pops the back stack at once.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserBackPressAction implements Function0 {
    public final EraserScreen screen;

    public EraserBackPressAction(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        // Ask before leaving when there are unsaved edits.
        if (eraserScreen.getStateHolder().hasBeenModified()) {
            // Only the flag changes here; the screen stays on the back stack.
            eraserScreen.getStateHolder().isUnsavedEditShowing().setValue(Boolean.TRUE);
        } else {
            eraserScreen.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
