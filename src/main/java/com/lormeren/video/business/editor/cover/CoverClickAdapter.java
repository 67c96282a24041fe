/*
 * Adapts two kinds of click target to a zero-argument callback, and $kind chooses how $onClick is
 * read. Kind 0 treats it as an optional Function0 and runs it if present. Any other kind treats it
 * as a MagicBackgroundScreen and closes that screen's magic prompt through its state holder.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.magic.background.MagicBackgroundScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CoverClickAdapter implements Function0 {
   // Selects which lambda body runs
   public final int $kind;
   public final Object $onClick;

   public CoverClickAdapter(Object onClick, int kind) {
      this.$kind = kind;
      this.$onClick = onClick;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.$kind) {
      case 0:
         // For kind 0, $onClick must be a Function0 or null, because any other type fails this
         // cast; null simply does nothing.
         Function0 action = (Function0)this.$onClick;
         if(action != null) {
            action.invoke();
         }

         result = Unit.INSTANCE;
         break;
      default:
         MagicBackgroundScreen screen = (MagicBackgroundScreen)this.$onClick;
         MagicBackgroundScreen.ScreenKey screenKey = MagicBackgroundScreen.key;
         screen.getStateHolder().closeMagicPrompt();
         result = Unit.INSTANCE;
      }

      return result;
   }
}
