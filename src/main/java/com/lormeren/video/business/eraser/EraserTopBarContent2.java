/*
 * Restart lambda that calls ImageTile again with the captured bitmap and modifier so Compose can
 * recompose the tile on its own.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EraserTopBarContent2 implements Function2 {
    public final androidx.compose.ui.graphics.ImageBitmap shape;
    public final Modifier modifier;

    public EraserTopBarContent2(androidx.compose.ui.graphics.ImageBitmap t0_2, Modifier modifier, int i) {
        this.shape = t0_2;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Changed flags of 1 mark the call as forced, so ImageTile draws from the captured bitmap
        // instead of skipping, whatever flags the restart passes in.
        EraserComposables2.ImageTile(this.shape, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
