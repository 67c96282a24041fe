/*
 * Restart callback that replays CoverToolBar inside the box receiver scope, passing the two
 * actions, the selection callback and three tab flags captured at construction. The flags passed
 * along are the fixed value 7 run through updateChangedFlags, not a value built from the
 * constructor's changed argument, which is not stored.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoverToolBarContent implements Function2 {
   /**
    * Passed to CoverToolBar as its first action, ahead of $secondAction, matching the order in
    * which the constructor receives them.
    */
   public final Function0 $firstAction;
   public final boolean $firstTab;
   public final Function1 $onSelect;
   public final Function0 $secondAction;
   public final boolean $secondTab;
   public final boolean $thirdTab;

   public CoverToolBarContent(Function0 firstAction, Function0 secondAction, Function1 onSelect, boolean firstTab, boolean secondTab, boolean thirdTab, int changed) {
      this.$firstAction = firstAction;
      this.$secondAction = secondAction;
      this.$onSelect = onSelect;
      this.$firstTab = firstTab;
      this.$secondTab = secondTab;
      this.$thirdTab = thirdTab;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int flags = RecomposeScopeImplKt.updateChangedFlags(7);
      // BoxScopeInstance.INSTANCE supplies the BoxScope receiver that CoverToolBar expects,
      // because this callback has no scope of its own.
      VideoControllerCoverViewKt.CoverToolBar(BoxScopeInstance.INSTANCE, this.$firstAction, this.$secondAction, this.$onSelect, this.$firstTab, this.$secondTab, this.$thirdTab, composer, flags);
      return Unit.INSTANCE;
   }
}
