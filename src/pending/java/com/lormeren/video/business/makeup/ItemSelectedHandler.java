package com.lormeren.video.business.makeup;

import com.lormeren.video.composable.SelectionChipBar;

import kotlin.jvm.functions.Function1;

/**
 * Ignores the index it receives and always calls v0 with SelectionChipBar.chipWidth.
 */
public final class ItemSelectedHandler implements Function1 {
    public final Q.d_2 viewModel;

    public ItemSelectedHandler(Q.d_2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        return this.viewModel.v0(SelectionChipBar.chipWidth);
    }
}
