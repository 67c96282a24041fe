/*
 * Disposal hook that turns a visible flag off and reports the change when its effect leaves
 * composition. The flag is written before $onChange runs, so the callback sees the state already
 * false. When the flag is already false, dispose neither writes nor notifies, so listeners are not
 * told twice.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class CoverDisposable implements DisposableEffectResult {
   public final Function1 $onChange;
   public final MutableState $visibleState;

   public CoverDisposable(Function1 onChange, MutableState visibleState) {
      this.$onChange = onChange;
      this.$visibleState = visibleState;
   }

   @Override
   public final void dispose() {
      if(((Boolean)this.$visibleState.getValue()).booleanValue()) {
         Boolean hidden = Boolean.FALSE;
         this.$visibleState.setValue(hidden);
         this.$onChange.invoke(hidden);
      }
   }
}
