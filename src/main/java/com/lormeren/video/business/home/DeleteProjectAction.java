/*
 * Confirms deletion of the project held in the selected-project state: it deletes that project
 * through the state holder when one is set and then closes the confirm dialog.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteProjectAction implements Function0 {
   public final MutableState selectedProjectState;
   public final HomeProjectStateHolder stateHolder;
   public final MutableState confirmDialogState;

   public DeleteProjectAction(MutableState selectedProjectState, MutableState confirmDialogState, HomeProjectStateHolder stateHolder) {
      this.selectedProjectState = selectedProjectState;
      this.stateHolder = stateHolder;
      this.confirmDialogState = confirmDialogState;
   }

   @Override
   public final Object invoke() {
      HomeProjectItemData project = (HomeProjectItemData)this.selectedProjectState.getValue();
      // With no selected project nothing is deleted, yet the dialog is still closed below.
      if (project != null) {
         this.stateHolder.deleteProject(project);
      }

      this.confirmDialogState.setValue(Boolean.FALSE);
      return Unit.INSTANCE;
   }
}
