/*
 * Handles a back press on the cutout image screen: when the state holder reports edits it raises
 * the unsaved-edit flag so a prompt can appear, otherwise it pops the navigation back stack.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackPressHandler implements Function0 {
    
    public final CutoutImageScreen screen;
    
    public BackPressHandler(final CutoutImageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        // Edits are checked first, so a modified screen is not left by this handler.
        if (screen.getStateHolder().hasBeenModified()) {
            screen.getStateHolder().isUnsavedEditShowing().setValue(true);
        }
        else {
            screen.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
