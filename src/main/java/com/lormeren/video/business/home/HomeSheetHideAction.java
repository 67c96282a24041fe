/*
 * Handles dismissal of the home bottom sheet. It clears a Boolean flag and hides the sheet unless
 * its content is the batch toolbar. All three MutableState objects are shared with the
 * composition, so each write recomposes whatever reads them.
 */
package com.lormeren.video.business.home;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeSheetHideAction implements Function0 {
    public final MutableState dismissFlag;
    public final MutableState sheetValue;
    public final MutableState contentType;
    public HomeSheetHideAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.dismissFlag = mutableState;
        this.sheetValue = mutableState2;
        this.contentType = mutableState3;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.dismissFlag;
        boolean bl2 = (Boolean)mutableState.getValue();
        // The flag is written only when it is true, which avoids a redundant state write when it
        // is already false.
        if (bl2) {
            mutableState.setValue(Boolean.FALSE);
        }
        MutableState sheetState = this.sheetValue;
        SheetValue value = (SheetValue)sheetState.getValue();
        SheetValue hidden = SheetValue.Hidden;
        // While the batch toolbar is the content, the sheet keeps its current value. A sheet that
        // is already Hidden is not written again.
        if (value != hidden && (HomeSheetContentType)this.contentType.getValue() != HomeSheetContentType.BATCH_TOOL_BAR) {
            sheetState.setValue(hidden);
        }
        return Unit.INSTANCE;
    }
}
