/*
 * A ToolMode that owns its own overlay mask parameters.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import com.nordadex.pixrendercore.params.PEOverlayMaskParams;

import app.edit.ToolMode;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class OverlayMaskEffect extends ToolMode {
    public final PEOverlayMaskParams overlayParams = new PEOverlayMaskParams();

    @Override // app.edit.ToolMode
    public final void bindFlows(MutableStateFlow<Boolean> undoStateFlow, MutableStateFlow<Boolean> redoStateFlow) {
    }

    @Override // app.edit.ToolMode
    public final void release() {
        // Release only pushes the current parameters to the effect once more.
        this.overlayParams.updateEffect();
    }
}
