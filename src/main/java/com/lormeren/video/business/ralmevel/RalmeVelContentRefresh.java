/*
 * Lets a recompose scope redraw the processing overlay by replaying RenderProcessingOverlay with
 * the padding, modifier and state holder captured at creation. Each invoke rebuilds the change
 * flags from the stored value, so every replay sees the same inputs until a new instance is
 * created.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes RenderProcessingOverlay with the stored arguments. Only the composer argument is used; the
 * second one is ignored.
 */
public final class RalmeVelContentRefresh implements Function2 {
    public final androidx.compose.foundation.layout.PaddingValues arrangement;
    public final androidx.compose.ui.Modifier modifier;
    public final BaseEditStudioStateHolder stateHolder;
    /**
     * These are the change flags from the original call; invoke never passes them through
     * unchanged but first adds bit 0.
     */
    public final int changedBits;

    public RalmeVelContentRefresh(androidx.compose.foundation.layout.PaddingValues arrangement, androidx.compose.ui.Modifier modifier,
            BaseEditStudioStateHolder stateHolder, int changedBits) {
        this.arrangement = arrangement;
        this.modifier = modifier;
        this.stateHolder = stateHolder;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer $composer = (Composer) object;
        // Bit 0 is set before updateChangedFlags normalises the value, so a stored 6 becomes 7 and
        // a stored 7 stays 7.
        int $changed = this.changedBits | 0x1;
        int $changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags($changed);
        RalmeVelLoadingOverlayKt.RenderProcessingOverlay(this.arrangement, this.modifier, this.stateHolder, $composer, $changed3);
        return Unit.INSTANCE;
    }
}
