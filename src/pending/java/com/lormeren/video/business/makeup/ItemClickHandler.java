package com.lormeren.video.business.makeup;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

/**
 * Behaves exactly like ItemSelectedHandler: the index is ignored and v0 always receives
 * SelectionChipBar.chipWidth.
 */
public final class ItemClickHandler implements Function1 {
    public final Q.d_2 viewModel;

    public ItemClickHandler(Q.d_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        return this.viewModel.v0(SelectionChipBar.chipWidth);
    }
}
