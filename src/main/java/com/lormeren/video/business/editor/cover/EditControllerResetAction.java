/*
 * Zero-argument callback that releases the edit tab currently held in the State. The tab is looked
 * up when invoke runs, and the call does nothing when the State holds null.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.State;

import com.lormeren.video.business.editor.tab.EditTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditControllerResetAction implements Function0 {
   public final State<EditTab> $editTab$delegate;

   /**
    * The cast widens the wildcard type; the State is only read here, never written.
    */
   public EditControllerResetAction(State<? extends EditTab> editTab) {
      this.$editTab$delegate = (State<EditTab>)editTab;
   }

   @Override
   public final Object invoke() {
      EditTab tab = this.$editTab$delegate.getValue();
      if(tab != null) {
         tab.release();
      }
      return Unit.INSTANCE;
   }
}
