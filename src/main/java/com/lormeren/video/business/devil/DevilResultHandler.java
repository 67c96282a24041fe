/*
 * Holds two one-argument callbacks that take a Boolean, and the action number given at
 * construction picks between them. Action 0 passes the value unchanged to a wrapped Function1. Any
 * other action treats target as a MakeupScreen: when the value is true it opens the save screen
 * and then clears the screen's exported event.
 */
package com.lormeren.video.business.devil;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.business.facetune.FaceTuneExportAction;
import com.lormeren.video.business.makeup.MakeupScreen;
import com.lormeren.video.business.save.SaveScreenNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Shared lambda body; {@code action} selects what is done with {@code target}. */
public final class DevilResultHandler implements Function1 {
    public final int action;
    public final Object target;

    public DevilResultHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (action) {
            case 0:
                {
                    Function1 onResult = (Function1) target;
                    // Unboxing throws NullPointerException when arg is null, so callers must
                    // always pass a Boolean.
                    boolean hasUpscaled = (Boolean) arg;
                    onResult.invoke(Boolean.valueOf(hasUpscaled));
                    return Unit.INSTANCE;
                }
            default:
                {
                    MakeupScreen screen = (MakeupScreen) target;
                    boolean exported = (Boolean) arg;
                    if (exported) {
                        // The save screen gets a FaceTuneExportAction on this same screen, built
                        // with action 1, as its callback.
                        SaveScreenNavigationKt.showSaveScreen(screen.getNavController(), LifecycleOwnerKt.getLifecycleScope(screen), null, false, null, true,
                                (Function0) new FaceTuneExportAction(screen, 1));
                        // Runs only after showSaveScreen returns and puts the exported event back
                        // to false, so it no longer reads true.
                        screen.getStateHolder().getExportedEvent().setValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
