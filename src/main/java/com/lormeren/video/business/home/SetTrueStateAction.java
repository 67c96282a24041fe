/*
 * Writes true into a captured Boolean MutableState when invoked, the opposite of what
 * HideDialogAction writes.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueStateAction implements Function0 {
   public final int id;
   /**
    * The state must accept a Boolean; calling again while it is already true simply writes true
    * once more.
    */
   public final MutableState state;

   public SetTrueStateAction(MutableState state, int id) {
      this.id = id;
      this.state = state;
   }

   /**
    * Every id sets the state to true.
    */
   @Override
   public final Object invoke() {
      int id = this.id;
      MutableState state = this.state;
      switch(id) {
      case 0: {
         state.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      default:
         state.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
   }
}
