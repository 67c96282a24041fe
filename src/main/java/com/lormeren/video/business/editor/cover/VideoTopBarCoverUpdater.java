/*
 * Restart callback that draws CoverTopBar with a captured modifier, state holder, tab and three
 * actions. The constructor's changed argument is not stored; every replay passes the fixed value 7
 * through updateChangedFlags.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VideoTopBarCoverUpdater implements Function2 {
   /**
    * The fields are declared in a different order from the constructor, but invoke passes the
    * actions as one, two, three, matching the constructor's order.
    */
   public final Function0 $onActionOne;
   public final Function0 $onActionThree;
   public final Function0 $onActionTwo;
   public final Modifier $modifier;
   public final EditorTab $tab;
   public final VideoStudioStateHolder $videoStudioStateHolder;

   public VideoTopBarCoverUpdater(Modifier modifier, VideoStudioStateHolder videoStudioStateHolder, EditorTab tab, Function0 onActionOne, Function0 onActionTwo, Function0 onActionThree, int changed) {
      this.$modifier = modifier;
      this.$videoStudioStateHolder = videoStudioStateHolder;
      this.$tab = tab;
      this.$onActionOne = onActionOne;
      this.$onActionTwo = onActionTwo;
      this.$onActionThree = onActionThree;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int flags = RecomposeScopeImplKt.updateChangedFlags(7);
      // The Composer argument is the only part that changes between replays; everything else is
      // fixed when the callback is built.
      VideoTopBarCoverViewKt.CoverTopBar(this.$modifier, this.$videoStudioStateHolder, this.$tab, this.$onActionOne, this.$onActionTwo, this.$onActionThree, composer, flags);
      return Unit.INSTANCE;
   }
}
