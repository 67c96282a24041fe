/*
 * Restart callback that shows one of two parameterless composables, with $kind choosing which.
 * Kind 0 draws TopBar; any other value draws EraserScreenContent. Both get the fixed mask 1
 * through updateChangedFlags, and the first constructor argument is not stored.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.eraser.EraserComposeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TopBarOrEraserContent implements Function2 {
   // Selects which composable is invoked
   public final int $kind;

   public TopBarOrEraserContent(int unused, int kind) {
      this.$kind = kind;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      int kind = this.$kind;
      Composer composer = (Composer)composerObject;
      switch(kind) {
      case 0:
         // Each branch returns on its own, so there is no shared result variable and no
         // fall-through.
         CoverScreenKt2.TopBar(composer, RecomposeScopeImplKt.updateChangedFlags(1));
         return Unit.INSTANCE;
      default:
         EraserComposeKt.EraserScreenContent(composer, RecomposeScopeImplKt.updateChangedFlags(1));
         return Unit.INSTANCE;
      }
   }
}
