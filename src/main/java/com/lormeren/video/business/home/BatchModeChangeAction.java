/*
 * Turns batch mode on the home project list on or off from a Boolean and keeps the bottom sheet in
 * step. It clears the current selection, switches the sheet content to the batch tool bar, records
 * the mode on the state holder, then expands or hides the sheet.
 */
package com.lormeren.video.business.home;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BatchModeChangeAction implements Function1 {
   public final HomeProjectStateHolder stateHolder;
   public final MutableState sheetContentType;
   public final MutableState sheetValue;

   public BatchModeChangeAction(MutableState sheetContentType, MutableState sheetValue, HomeProjectStateHolder stateHolder) {
      this.stateHolder = stateHolder;
      this.sheetContentType = sheetContentType;
      this.sheetValue = sheetValue;
   }

   @Override
   public final Object invoke(Object value) {
      boolean enabled = (Boolean) value;
      HomeProjectStateHolder homeProjectStateHolder = this.stateHolder;
      // Clearing runs on both enabling and disabling, so selections made earlier are dropped
      // either way.
      homeProjectStateHolder.clearSelectedData();
      HomeSheetContentType type = HomeSheetContentType.BATCH_TOOL_BAR;
      this.sheetContentType.setValue(type);
      homeProjectStateHolder.setBatchModel(enabled);
      // true expands the sheet showing the tool bar; false hides it, though the content type was
      // still set to the tool bar above.
      SheetValue newSheetValue = enabled ? SheetValue.Expanded : SheetValue.Hidden;
      this.sheetValue.setValue(newSheetValue);
      return Unit.INSTANCE;
   }
}
