/*
 * Re-runs the ProjectTabTip composable with a captured BoxScope, PaddingValues and visibility
 * flag, using the Composer given to invoke.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainScreenLayoutRecomposer implements Function2 {

   /**
    * The BoxScope held in padding and the PaddingValues held in arrangement reach ProjectTabTip in
    * that order as its first two arguments.
    */
   public final androidx.compose.foundation.layout.BoxScope padding;
   public final androidx.compose.foundation.layout.PaddingValues arrangement;
   public final boolean visible;
   public final int flags;

   public MainScreenLayoutRecomposer(androidx.compose.foundation.layout.BoxScope padding, androidx.compose.foundation.layout.PaddingValues arrangement, boolean visible, int flags) {
      this.padding = padding;
      this.arrangement = arrangement;
      this.visible = visible;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Setting the lowest bit of the captured flags forces a restarted call to run instead of
      // skipping.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
      AirVidMainScreenViewKt.ProjectTabTip(padding, arrangement, visible, composer, focusMode);
      return Unit.INSTANCE;
   }
}
