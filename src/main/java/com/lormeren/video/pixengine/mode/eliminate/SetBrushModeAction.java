/*
 * Switches the eraser's overlay brush between erase and paint and pushes the change to the effect.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import com.nordadex.pixrendercore.params.PEOverlayMaskParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetBrushModeAction implements Function0<Unit> {
    public final boolean erase;
    public final PEEliminateMode mode;

    public SetBrushModeAction(PEEliminateMode mode, boolean erase) {
        this.mode = mode;
        this.erase = erase;
    }

    @Override
    public final Unit invoke() {
        PEEliminateMode eliminateMode = this.mode;
        PEOverlayMaskParams params = eliminateMode.getEraser().getOverlayParams();
        // Erase maps to brush mode 1 and paint to 0, and the mask is shown only in erase mode. For
        // example, erase=true gives brush mode 1 and showMask true.
        int brushMode = this.erase ? 1 : 0;
        params.getBrushModel().setBrushMode(brushMode);
        params.getMaskModel().setShowMask(brushMode != 0);
        // updateEffect is called once, after both the brush and the mask are set.
        params.updateEffect();
        return Unit.INSTANCE;
    }
}
