/*
 * Restart callback that replays EnhanceProgressBar with the captured padding and progress
 * StateFlow. It ignores the flags argument from Compose and uses the captured changed mask with
 * its lowest bit set, which forces the replayed call to run.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;

public final class EnhanceProgressBarContent implements Function2 {
   public final int $changed;
   /**
    * The flow itself is handed on, not a snapshot of its value, so the bar can keep collecting
    * progress updates.
    */
   public final StateFlow $progress;
   public final PaddingValues $scope;

   public EnhanceProgressBarContent(PaddingValues scope, StateFlow progress, int changed) {
      this.$scope = scope;
      this.$progress = progress;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int changed = this.$changed;
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      EnhanceProgressCoverViewKt.EnhanceProgressBar(this.$scope, this.$progress, composer, flags);
      return Unit.INSTANCE;
   }
}
