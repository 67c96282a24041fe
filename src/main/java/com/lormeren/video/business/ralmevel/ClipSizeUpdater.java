/*
 * Turns offset callbacks into a size value: each onOffset writes the y offset, as a Dp, into a
 * shared MutableState.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.PointCallback;

import androidx.compose.ui.unit.Dp;
import com.lormeren.video.composable.ComposeJvm;

public final class ClipSizeUpdater implements PointCallback {
    public final MutableState<Dp> sizeState;

    public ClipSizeUpdater(MutableState<Dp> mutableState) {
        this.sizeState = mutableState;
    }

    @Override // com.lormeren.video.business.editor.PointCallback
    public final void onOffset(float x, float y) {
        // x is ignored; only the vertical offset is stored.
        sizeState.setValue((Dp) ComposeJvm.boxDp(y));
    }
}
