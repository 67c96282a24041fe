/*
 * One-argument callback for the exit dialog's result. True hides the confirm dialog through the
 * state holder. False sets the close-edit-page state to true instead of hiding the dialog.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExitConfirmAction implements Function1 {
   public final VideoStudioStateHolder $stateHolder;

   public ExitConfirmAction(VideoStudioStateHolder stateHolder) {
      this.$stateHolder = stateHolder;
   }

   @Override
   public final Object invoke(Object value) {
      // Unboxing throws if the argument is null or not a Boolean.
      boolean confirmed = (Boolean)value;
      if(confirmed) {
         this.$stateHolder.setExitConfirmVisible(false);
      } else {
         this.$stateHolder.getCloseEditPage().setValue(Boolean.TRUE);
      }
      return Unit.INSTANCE;
   }
}
