/*
 * Reacts to the screen's export result: on true it opens the save screen in the screen's lifecycle
 * scope with a review-dialog follow-up, then resets the exported event to false. On false it does
 * nothing.
 */
package com.lormeren.video.business.cutout.image;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.business.save.SaveScreenNavigationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CutoutExportHandler implements Function1 {
    
    public final CutoutImageScreen screen;
    
    public CutoutExportHandler(final CutoutImageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(final Object o) {
        // Unboxing the argument means a null value fails here.
        if ((boolean) ((Boolean)o)) {
            SaveScreenNavigationKt.showSaveScreen(
                    screen.getNavController(),
                    LifecycleOwnerKt.getLifecycleScope(screen),
                    null, false, null, true,
                    new CutoutDeferredAction(screen, 0)
            );
            // Clears the exported flag only after the save screen has been requested, which
            // returns the event state to false.
            screen.getStateHolder().getExportedEvent().setValue(false);
        }
        return Unit.INSTANCE;
    }
}
