/*
 * Runs one of two save-related actions on a screen chosen by kind. Kind 0 cancels the pending save
 * through the AutoRetouchScreen's state holder. The other path saves a draft through the
 * RalmeVelScreen's state holder and then pops that screen's navigation back stack.
 */
package com.lormeren.video.business.autoretouch;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.ralmevel.RalmeVelScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Any kind other than 0 is treated as the fast-clip path, so screen must then be a RalmeVelScreen.
 */
public final class AutoRetouchSaveActions implements Function0 {
    public final int kind;
    public final BasicScreen screen;

    public AutoRetouchSaveActions(BasicScreen basicScreen, int i) {
        this.kind = i;
        this.screen = basicScreen;
    }

    @Override
    public final Object invoke() {
        BasicScreen basicScreen = this.screen;
        switch (this.kind) {
            case 0:
                // Throws ClassCastException if a kind-0 action was built with a screen that is not
                // an AutoRetouchScreen.
                AutoRetouchScreen autoRetouchScreen = (AutoRetouchScreen) basicScreen;
                AutoRetouchScreen.Companion autoRetouchScreenCompanion = AutoRetouchScreen.Companion;
                autoRetouchScreen.getStateHolder().cancelSave();
                break;
            default:
                RalmeVelScreen ralmeVelScreen = (RalmeVelScreen) basicScreen;
                RalmeVelScreen.RalmeVelScreenCompanion ralmeVelScreenCompanion = RalmeVelScreen.Companion;
                // saveDraft runs before popBackStack, so the draft is stored while this screen is
                // still the current destination.
                ralmeVelScreen.getStateHolder().saveDraft();
                ralmeVelScreen.getNavController().popBackStack();
                break;
        }
        return Unit.INSTANCE;
    }
}
