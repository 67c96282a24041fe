/*
 * Leaves batch mode when invoked: it switches the holder's batch model off, asks the holder to
 * delete the selected projects, hides the sheet and sets a captured boolean state to false.
 */
package com.lormeren.video.business.home;

import androidx.compose.material3.SheetValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExitBatchModeAction implements Function0 {

   public final HomeProjectStateHolder stateHolder;
   public final androidx.compose.runtime.MutableState sheetState;
   public final androidx.compose.runtime.MutableState batchFlag;

   public ExitBatchModeAction(androidx.compose.runtime.MutableState sheetState, androidx.compose.runtime.MutableState batchFlag, HomeProjectStateHolder stateHolder) {
      this.stateHolder = stateHolder;
      this.sheetState = sheetState;
      this.batchFlag = batchFlag;
   }

   @Override
   public Object invoke() {
      // Batch mode is switched off before deletion runs. The two MutableState writes come last, so
      // the sheet hides only after both holder calls return.
      stateHolder.setBatchModel(false);
      stateHolder.deleteSelectedProjects();
      SheetValue sheetValue = SheetValue.Hidden;
      sheetState.setValue(sheetValue);
      Boolean batchValue = false;
      batchFlag.setValue(batchValue);
      return Unit.INSTANCE;
   }
}
