/*
 * Turns an Integer into the chip width scaled by the density. The input is unboxed, so it must not
 * be null, but its value is not used.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.unit.Density;

public final class DpToPxMapper implements Function1 {

    public final Density density;

    public DpToPxMapper(Density density) {
        this.density = density;
    }

    @Override
    public final Object invoke(Object object) {
        ((Integer) object).intValue();
        // With density 3 and a chip width of 48, the result is 144.0.
        return Float.valueOf(density.getDensity() * SelectionChipBar.getChipWidth());
    }
}
