package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import shared.ScreenDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueStateAction implements Function0 {
   public final int id;
   public final MutableState state;

   public SetTrueStateAction(MutableState state, int id) {
      this.id = id;
      this.state = state;
   }

   /**
    * Every id ends with the state set to true. Id 0 reads the screen defaults first.
    */
   @Override
   public final Object invoke() {
      int id = this.id;
      MutableState state = this.state;
      switch(id) {
      case 0: {
         // Reading the field initializes the screen's top-level values
         ScreenDefaults screenDefaults = AirVidMainScreenViewKt.screenDefaults;
         state.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
      default:
         state.setValue(Boolean.TRUE);
         return Unit.INSTANCE;
      }
   }
}
