/*
 * Stores the seven arguments of a HomeBottomSheet call and replays them when Compose invokes it as
 * a recomposition function: invoke casts its first argument to a Composer, derives the changed
 * flags and passes every stored field in the order HomeBottomSheet takes them.
 */
package com.lormeren.video.business.home;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class AirVidMainSheetUpdater implements Function2 {
   public final SheetValue sheetValue;
   public final Function0 onDismiss;
   public final boolean enabled;
   /**
    * The colour is kept as a raw long, the form a Compose Color takes when seen from Java.
    */
   public final long containerColor;
   public final Shape shape;
   public final Function3 sheetContent;
   public final Function4 header;

   public AirVidMainSheetUpdater(SheetValue sheetValue, Function0 onDismiss, boolean enabled, long containerColor, Shape shape, Function3 sheetContent, Function4 header, int flags) {
      this.sheetValue = sheetValue;
      this.onDismiss = onDismiss;
      this.enabled = enabled;
      this.containerColor = containerColor;
      this.shape = shape;
      this.sheetContent = sheetContent;
      this.header = header;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // The flags come from a fixed constant run through updateChangedFlags, not from
      // changedObject, so each replay sends the same value.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(1769521);
      AirVidMainScreenViewKt.HomeBottomSheet(this.sheetValue, this.onDismiss, this.enabled, this.containerColor, this.shape, this.sheetContent, this.header, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
