/*
 * Packs two unrelated zero-argument callbacks into one Function0, and $kind picks the body when
 * invoke runs. Kind 0 reads a height from $state and another from $otherState and returns a
 * Boolean. Any other kind treats $state as a Boolean flag and $otherState as a nullable ExoPlayer,
 * resumes playback only when the flag is set, and then clears the flag.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import com.lormeren.video.composable.ComposeJvm;

public final class CoverCallback implements Function0 {
   // Selects which lambda body runs
   public final int $kind;
   public final MutableState $state;
   public final MutableState $otherState;

   public CoverCallback(MutableState state, MutableState otherState, int kind) {
      this.$kind = kind;
      this.$state = state;
      this.$otherState = otherState;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.$kind) {
      case 0:
         // Whether the height stays within 92 of the height clamped to 92
         float cropHeight = ComposeJvm.dpValue(this.$state.getValue());
         Comparable videoHeight = (Comparable)this.$otherState.getValue();
         Comparable maxHeight = (Comparable) ComposeJvm.boxDp(((float)92));
         // coerceAtMost keeps the smaller height. For example, a crop of 150 with a video of 200
         // clamps to 92, the difference is 58, and the result is true; a crop of 200 with a video
         // of 80 leaves 80, the difference is 120, and the result is false.
         float clampedHeight = ComposeJvm.dpValue(RangesKt.coerceAtMost(videoHeight, maxHeight));
         float threshold = (float)92;
         float difference = cropHeight - clampedHeight;
         int comparison = Float.compare(difference, threshold);
         Boolean trueValue = Boolean.valueOf(true);
         boolean fits;
         if(comparison <= 0) {
            fits = trueValue.booleanValue();
         } else {
            fits = false;
         }

         Boolean boxedFits = Boolean.valueOf(fits);
         result = boxedFits;
         break;
      default:
         if(((Boolean)this.$state.getValue()).booleanValue()) {
            Player player = (ExoPlayer)this.$otherState.getValue();
            if(player != null) {
               player.play();
            }
         }

         // The flag is cleared even when no player is present, so a later call does not resume
         // playback until something sets the flag again.
         this.$state.setValue(Boolean.valueOf(false));
         return Unit.INSTANCE;
      }

      return result;
   }
}
