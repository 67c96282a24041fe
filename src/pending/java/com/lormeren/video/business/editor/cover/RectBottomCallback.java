package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.RectCallback;

import unit.CanvasPadding;

public final class RectBottomCallback implements RectCallback {
   public final MutableState<CanvasPadding> $resizeHeight$delegate;

   public RectBottomCallback(MutableState<CanvasPadding> resizeHeight) {
      this.$resizeHeight$delegate = resizeHeight;
   }

   @Override
   public final void onRect(float left, float top, float right, float bottom) {
      CanvasPadding padding = new CanvasPadding(bottom);
      this.$resizeHeight$delegate.setValue(padding);
   }
}
