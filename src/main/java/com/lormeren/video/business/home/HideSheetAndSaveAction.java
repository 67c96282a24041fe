/*
 * Leaves batch mode, hides the bottom sheet, then saves the selected projects for the stored
 * fragment, in that order, on each invoke.
 */
package com.lormeren.video.business.home;

public final class HideSheetAndSaveAction implements kotlin.jvm.functions.Function0 {
    public final HomeProjectStateHolder stateHolder;
    public final androidx.fragment.app.Fragment fragment;
    public final androidx.compose.runtime.MutableState sheetState;

    public HideSheetAndSaveAction(
            HomeProjectStateHolder stateHolder,
            androidx.fragment.app.Fragment fragment,
            androidx.compose.runtime.MutableState sheetState) {
        this.stateHolder = stateHolder;
        this.fragment = fragment;
        this.sheetState = sheetState;
    }

    @Override
    public Object invoke() {
        // If setBatchModel throws, the sheet stays as it was and saveSelectedProjects is never
        // reached.
        stateHolder.setBatchModel(false);
        androidx.compose.material3.SheetValue value = androidx.compose.material3.SheetValue.Hidden;
        sheetState.setValue(value);
        stateHolder.saveSelectedProjects(fragment);
        return kotlin.Unit.INSTANCE;
    }
}
