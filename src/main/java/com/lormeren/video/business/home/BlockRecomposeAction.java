/*
 * Re-runs the RealVideoPlayer composable in HomeVideoPlayerKt with a modifier, an ExoPlayer and
 * six callbacks captured at construction, plus the Composer handed to each invoke. The second
 * invoke argument is unboxed only as a type check. The stored changedFlags are re-marked on every
 * call, so each restart passes the same arguments.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BlockRecomposeAction implements Function2 {

   public final androidx.compose.ui.Modifier modifier;
   public final com.google.android.exoplayer2.ExoPlayer playerOptions;
   public final Function1 onClick;
   public final Function0 onDismiss;
   public final Function1 onSelect;
   public final Function1 onChange;
   public final Function1 onDelete;
   public final Function1 onRename;
   public final int changedFlags;

   public BlockRecomposeAction(androidx.compose.ui.Modifier modifier, com.google.android.exoplayer2.ExoPlayer playerOptions, Function1 onClick, Function0 onDismiss, Function1 onSelect, Function1 onChange, Function1 onDelete, Function1 onRename, int changedFlags) {
      this.modifier = modifier;
      this.playerOptions = playerOptions;
      this.onClick = onClick;
      this.onDismiss = onDismiss;
      this.onSelect = onSelect;
      this.onChange = onChange;
      this.onDelete = onDelete;
      this.onRename = onRename;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Integer)changedArg).intValue();
      // OR-ing 1 into the captured flags sets the lowest bit, which Compose uses to force a
      // restarted call to run rather than skip. updateChangedFlags then adapts the mask for the
      // restarted scope, and the result becomes RealVideoPlayer's changed argument.
      int focusMode = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
      HomeVideoPlayerKt.RealVideoPlayer(modifier, playerOptions, onClick, onDismiss, onSelect, onChange, onDelete, onRename, composer,focusMode);
      return Unit.INSTANCE;
   }
}
