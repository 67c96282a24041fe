/*
 * Captures the arguments of one EstimatedFileSize call, the selected format, the list of formats
 * and a visibility flag, so Compose can rerun it during recomposition with the Composer passed to
 * invoke.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.save.SelectFormatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectFormatBottomSheetUpdater implements Function2 {
   public final SelectFormatState format;
   public final List formats;
   public final boolean isVisible;
   /**
    * Changed flags of the original call; invoke ORs in 1 before updateChangedFlags, so 2 becomes 3
    * and 3 stays 3.
    */
   public final int changed;

   public SelectFormatBottomSheetUpdater(SelectFormatState format, List formats, boolean isVisible, int changed) {
      this.format = format;
      this.formats = formats;
      this.isVisible = isVisible;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      SelectFormatBottomSheetKt.EstimatedFileSize(this.format, this.formats, this.isVisible, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
