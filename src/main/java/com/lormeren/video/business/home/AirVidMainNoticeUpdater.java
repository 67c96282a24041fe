/*
 * Captures the arguments of one RenameProjectDialog call so Compose can run that call again when
 * it recomposes the scope; invoke casts its first argument to a Composer and replays the call with
 * the stored values.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes RenameProjectDialog with the message, visibility flag and both callbacks.
 */
public final class AirVidMainNoticeUpdater implements Function2 {
   public final String message;
   public final boolean visible;
   public final Function1 onDismiss;
   public final Function0 onAction;

   public AirVidMainNoticeUpdater(String message, boolean visible, Function1 onDismiss, Function0 onAction, int flags) {
      this.message = message;
      this.visible = visible;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // The changed flags for the replayed call come from a fixed constant run through
      // updateChangedFlags, so every replay passes the same value whatever changedObject holds.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(3073);
      AirVidMainScreenViewKt.RenameProjectDialog(this.message, this.visible, this.onDismiss, this.onAction, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
