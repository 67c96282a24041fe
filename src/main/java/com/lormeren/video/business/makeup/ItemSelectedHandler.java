/*
 * Maps an item index to a chip width in pixels by scaling SelectionChipBar's chip width by the
 * density held in the viewModel field.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.ui.unit.Density;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

/**
 * Ignores the index it receives and always returns SelectionChipBar.chipWidth in pixels.
 */
public final class ItemSelectedHandler implements Function1 {
    public final Density viewModel;

    public ItemSelectedHandler(Density viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        // Example: a density of 2.75 and a chip width of 64 give 176.0 pixels, returned boxed as a
        // Float.
        return this.viewModel.getDensity() * SelectionChipBar.getChipWidth();
    }
}
