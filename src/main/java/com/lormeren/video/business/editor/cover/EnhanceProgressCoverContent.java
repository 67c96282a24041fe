/*
 * Restart callback for EnhanceProgressCover: it keeps the padding, studio state holder and changed
 * mask from the first call, and replays the composable with the current Composer. The incoming
 * flags object is unused, and the stored mask has its lowest bit set to force the call.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceProgressCoverContent implements Function2 {
   public final int $changed;
   public final PaddingValues $scope;
   /**
    * Handed through unchanged; the cover reads whatever progress state the holder exposes at
    * composition time.
    */
   public final VideoStudioStateHolder $stateHolder;

   public EnhanceProgressCoverContent(PaddingValues scope, VideoStudioStateHolder stateHolder, int changed) {
      this.$scope = scope;
      this.$stateHolder = stateHolder;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int changed = this.$changed;
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      EnhanceProgressCoverViewKt.EnhanceProgressCover(this.$scope, this.$stateHolder, composer, flags);
      return Unit.INSTANCE;
   }
}
