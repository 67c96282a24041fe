/*
 * Wraps three unrelated no-argument actions in one Function0, chosen by kind. Kind 0 works on a
 * FaceTuneScreen, kind 1 dismisses the eraser format save on a HomeProjectStateHolder, and every
 * other kind calls redo on a PESegmentMode's gesture deliver.
 */
package com.lormeren.video.business.facetune;

import com.lormeren.video.business.home.HomeProjectStateHolder;
import com.lormeren.video.pixengine.mode.segment.PESegmentMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneActionRouter implements Function0<Unit> {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    /**
     * The target must be of the type its kind casts to; a mismatch throws ClassCastException in
     * invoke.
     */
    public FaceTuneActionRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                FaceTuneScreen screen = (FaceTuneScreen) this.target;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                // When there are unsaved modifications, the unsave dialog is shown instead of
                // leaving. Only an unmodified screen pops its back stack.
                if (screen.getStateHolder().getModified()) {
                    screen.getStateHolder().setShowUnSaveDialog(true);
                } else {
                    screen.getNavController().popBackStack();
                }
                return Unit.INSTANCE;
            case 1:
                ((HomeProjectStateHolder) this.target).dismissEraserFormatSave();
                return Unit.INSTANCE;
            // Any kind other than 0 and 1, such as 2 or -1, lands here.
            default:
                ((PESegmentMode) this.target).segmentParams.getGestureDeliver().redo();
                return Unit.INSTANCE;
        }
    }
}
