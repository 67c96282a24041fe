/*
 * ExoPlayer listener that reports two playback events to Compose-side callbacks: the first
 * rendered frame calls onFirstFrame with true, and reaching the ended state runs the callback
 * currently held in onEndedState.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaybackStateListener implements Player.Listener {
   public final Function1<Boolean, Unit> onFirstFrame;
   /**
    * The end callback is read from the MutableState at each end event rather than captured once,
    * so replacing the state's value changes what runs the next time playback ends.
    */
   public final MutableState onEndedState;

   public PlaybackStateListener(Function1 onFirstFrame, MutableState onEndedState) {
      this.onFirstFrame = onFirstFrame;
      this.onEndedState = onEndedState;
   }

   @Override
   public final void onPlaybackStateChanged(int playbackState) {
      // 4 is the ended state
      if (playbackState == 4) {
         ((Function0)this.onEndedState.getValue()).invoke();
      }
   }

   @Override
   public final void onRenderedFirstFrame() {
      this.onFirstFrame.invoke(Boolean.TRUE);
   }
}
