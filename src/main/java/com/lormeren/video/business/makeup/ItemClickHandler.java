package com.lormeren.video.business.makeup;

import androidx.compose.ui.unit.Density;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

/**
 * Behaves exactly like ItemSelectedHandler: the index is ignored and SelectionChipBar.chipWidth
 * is always returned in pixels.
 */
public final class ItemClickHandler implements Function1 {
    public final Density viewModel;

    public ItemClickHandler(Density viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        return this.viewModel.getDensity() * SelectionChipBar.getChipWidth();
    }
}
