/*
 * Handles the Boolean answer from the unsaved-changes dialog on the auto-retouch screen.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AutoRetouchUnsaveCallback implements Function1 {
    public final AutoRetouchScreen screen;

    public AutoRetouchUnsaveCallback(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean. False leaves the screen by popping the back stack. True
        // only hides the dialog and keeps the screen open.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AutoRetouchScreen autoRetouchScreen = this.screen;
        if (!booleanValue) {
            autoRetouchScreen.getNavController().popBackStack();
        } else {
            AutoRetouchScreen.Companion autoRetouchScreenCompanion = AutoRetouchScreen.Companion;
            autoRetouchScreen.getStateHolder().setShowUnSaveDialog(false);
        }
        return Unit.INSTANCE;
    }
}
