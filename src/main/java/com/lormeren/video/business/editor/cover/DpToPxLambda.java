/*
 * Maps any Integer to the chip width times the screen density; the number's value is ignored.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.unit.Density;

public final class DpToPxLambda implements Function1 {

    public final Density density;

    public DpToPxLambda(Density density) {
        this.density = density;
    }

    @Override
    public final Object invoke(Object object) {
        ((Integer) object).intValue();
        // For example, a chip width of 80 at density 2.5 gives 200.
        return Float.valueOf(density.getDensity() * SelectionChipBar.getChipWidth());
    }
}
