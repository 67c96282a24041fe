/*
 * Point listener that stores an offset into two Dp states. onOffset treats the raw x and y floats
 * as dp values without any unit conversion, and writes x before y, so readers of the two states
 * get one new pair per call.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.PointCallback;

import androidx.compose.ui.unit.Dp;
import com.lormeren.video.composable.ComposeJvm;

public final class PointOffsetCallback implements PointCallback {
   public final MutableState<Dp> $resizeXState;
   public final MutableState<Dp> $resizeYState;

   public PointOffsetCallback(MutableState<Dp> resizeXState, MutableState<Dp> resizeYState) {
      this.$resizeXState = resizeXState;
      this.$resizeYState = resizeYState;
   }

   @Override
   public final void onOffset(float x, float y) {
      // boxDp wraps the float as a Dp so it fits the MutableState<Dp> type; a value in pixels
      // would be stored as dp unchanged.
      Dp xPadding = (Dp) ComposeJvm.boxDp(x);
      this.$resizeXState.setValue(xPadding);
      Dp yPadding = (Dp) ComposeJvm.boxDp(y);
      this.$resizeYState.setValue(yPadding);
   }
}
