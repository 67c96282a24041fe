package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.PointCallback;

import unit.CanvasPadding;

public final class PointOffsetCallback implements PointCallback {
   public final MutableState<CanvasPadding> $resizeXState;
   public final MutableState<CanvasPadding> $resizeYState;

   public PointOffsetCallback(MutableState<CanvasPadding> resizeXState, MutableState<CanvasPadding> resizeYState) {
      this.$resizeXState = resizeXState;
      this.$resizeYState = resizeYState;
   }

   @Override
   public final void onOffset(float x, float y) {
      CanvasPadding xPadding = new CanvasPadding(x);
      this.$resizeXState.setValue(xPadding);
      CanvasPadding yPadding = new CanvasPadding(y);
      this.$resizeYState.setValue(yPadding);
   }
}
