/*
 * Rectangle listener that keeps only the bottom edge, boxing it as a Dp into the resize-height
 * state. The left, top and right values are ignored.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.RectCallback;

import androidx.compose.ui.unit.Dp;
import com.lormeren.video.composable.ComposeJvm;

public final class RectBottomCallback implements RectCallback {
   public final MutableState<Dp> $resizeHeight$delegate;

   public RectBottomCallback(MutableState<Dp> resizeHeight) {
      this.$resizeHeight$delegate = resizeHeight;
   }

   @Override
   public final void onRect(float left, float top, float right, float bottom) {
      // The bottom coordinate is stored as-is, so it is a position rather than a height computed
      // from top and bottom.
      Dp padding = (Dp) ComposeJvm.boxDp(bottom);
      this.$resizeHeight$delegate.setValue(padding);
   }
}
