/*
 * Each invoke calls ConfirmDialog again with the Composer it is given and the six captured values,
 * so the dialog is rebuilt from the state recorded when the instance was made.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for ConfirmDialog with the captured visibility, both texts and the two button
 * callbacks.
 */
public final class MainScreenTextRecomposer implements Function2 {

   public final boolean visible;
   public final String title;
   public final String subtitle;
   public final Function0 onPrimary;
   public final Function0 onSecondary;
   /**
    * flags holds the changed bits recorded at construction and is reused unchanged on every
    * restart.
    */
   public final int flags;

   public MainScreenTextRecomposer(boolean visible, String title, String subtitle, Function0 onPrimary, Function0 onSecondary, int flags) {
      this.visible = visible;
      this.title = title;
      this.subtitle = subtitle;
      this.onPrimary = onPrimary;
      this.onSecondary = onSecondary;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Setting the lowest bit before updateChangedFlags makes ConfirmDialog run instead of being
      // skipped when its inputs look unchanged.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
      AirVidMainScreenViewKt.ConfirmDialog(visible, title, subtitle, onPrimary, onSecondary, composer,focusMode);
      return Unit.INSTANCE;
   }
}
