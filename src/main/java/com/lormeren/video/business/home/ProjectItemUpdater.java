/*
 * Captures one TaskStatusLabel call, with item type, selected and enabled flags and multitask
 * state, and replays it when Compose recomposes that scope, using the Composer it is handed.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.project.multitasking.MultiTaskState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProjectItemUpdater implements Function2 {
   public final ProjectItemType itemType;
   public final boolean selected;
   public final boolean enabled;
   public final MultiTaskState taskState;
   /**
    * Flags of the original call; invoke sets bit 0 before updateChangedFlags, so 0 becomes 1 and 4
    * becomes 5, while an odd value stays as it is.
    */
   public final int changed;

   public ProjectItemUpdater(ProjectItemType itemType, boolean selected, boolean enabled, MultiTaskState taskState, int changed) {
      this.itemType = itemType;
      this.selected = selected;
      this.enabled = enabled;
      this.taskState = taskState;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      HomeScreenKt.TaskStatusLabel(this.itemType, this.selected, this.enabled, this.taskState, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
