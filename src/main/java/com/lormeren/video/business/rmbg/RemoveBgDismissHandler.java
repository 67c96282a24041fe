/*
 * Handles the end of the screen's dialog: every call hides the dialog, and a false Boolean
 * argument also pops the navigation back stack so the user leaves the screen.
 */
package com.lormeren.video.business.rmbg;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoveBgDismissHandler implements Function1 {
    public final RemoveBgScreen screen;

    public RemoveBgDismissHandler(RemoveBgScreen removeBgScreen) {
        this.screen = removeBgScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        RemoveBgScreen.Companion removeBgRoute = RemoveBgScreen.Companion;
        RemoveBgScreen removeBgScreen = this.screen;
        // The dialog flag is cleared before any navigation, so it is reset on both the stay and
        // the leave paths.
        removeBgScreen.dialogVisible.setValue(Boolean.FALSE);
        if (!booleanValue) {
            removeBgScreen.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
