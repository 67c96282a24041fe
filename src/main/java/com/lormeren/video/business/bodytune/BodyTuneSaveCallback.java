/*
 * Reacts to the export result of the body-tune screen. On true it opens the save screen using the
 * screen's navigation controller and lifecycle scope, then sets the exported event back to false.
 * On false it does nothing.
 */
package com.lormeren.video.business.bodytune;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.business.save.SaveScreenNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BodyTuneSaveCallback implements Function1 {
    public final BodyTuneScreen screen;

    public BodyTuneSaveCallback(BodyTuneScreen bodyTuneScreen) {
        this.screen = bodyTuneScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        BodyTuneScreen.BodyTuneScreenCompanion bodyTuneScreenCompanion = BodyTuneScreen.BodyTuneScreenCompanion;
        if (booleanValue) {
            BodyTuneScreen bodyTuneScreen = this.screen;
            // The last argument is a BodyTuneActionLambda of kind 0 bound to this screen, handed
            // to the save screen as its callback.
            SaveScreenNavigationKt.showSaveScreen(bodyTuneScreen.getNavController(), LifecycleOwnerKt.getLifecycleScope(bodyTuneScreen), null, false, null, true, (kotlin.jvm.functions.Function0) new BodyTuneActionLambda(bodyTuneScreen, 0));
            // The event is reset after navigation starts, so a later true value is a new signal
            // rather than the one just handled.
            bodyTuneScreen.getStateHolder().getExportedEvent().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
