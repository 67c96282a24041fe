package com.lormeren.video.business.home;

import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda body; kind 0 clears a boolean state, any other kind delegates to the save state holder.
public final class DismissOrSaveAction implements Function0 {
   public final int kind;
   public final Object target;

   public DismissOrSaveAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public Object invoke() {
      switch(this.kind) {
         case 0:
            ((androidx.compose.runtime.MutableState)this.target).setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         default:
            // This branch returns the holder's static result instead of Unit.
            return SaveStateHolder.onSurfaceTextureUpdatedMessage((SaveStateHolder)this.target);
      }
   }
}
