/*
 * Holds three one-argument callbacks, and the action number fixed at construction picks between
 * them. Action 0 passes a Boolean to the debug environment state holder's API SDK test-environment
 * setter. Action 1 handles a Boolean for a face tune screen. Any other action passes a
 * BalanceResponse to SettingsStateHolder.handleBalanceResponse and returns that result instead of
 * Unit.
 */
package com.lormeren.video.business.devil.debugenv;

import billing.model.BalanceResponse;

import com.lormeren.video.business.facetune.FaceTuneScreen;
import com.lormeren.video.business.settings.SettingsStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Shared lambda body; {@code action} selects what is done with {@code target}. */
public final class DebugEnvCallback implements Function1 {
    public final int action;
    public final Object target;

    public DebugEnvCallback(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (action) {
            case 0:
                {
                    DebugEnvScreen screen = (DebugEnvScreen) target;
                    // Unboxing a null arg throws NullPointerException.
                    boolean it = (Boolean) arg;
                    ((DebugEnvStateHolder) screen.getStateHolder()).setApiSdkTestEnv(it);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    FaceTuneScreen screen = (FaceTuneScreen) target;
                    // A false value pops the back stack and leaves the screen. A true value stays
                    // on the screen and only hides the unsaved-changes dialog.
                    if (!(Boolean) arg) {
                        screen.getNavController().popBackStack();
                    } else {
                        screen.getStateHolder().setShowUnSaveDialog(false);
                    }
                    return Unit.INSTANCE;
                }
            default:
                return SettingsStateHolder.handleBalanceResponse((SettingsStateHolder) target, (BalanceResponse) arg);
        }
    }
}
