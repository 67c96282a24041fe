package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.RectCallback;

import unit.CanvasPadding;

public final class RectTopCallback implements RectCallback {
   public final MutableState<CanvasPadding> $cropBoxHeight$delegate;

   public RectTopCallback(MutableState<CanvasPadding> cropBoxHeight) {
      this.$cropBoxHeight$delegate = cropBoxHeight;
   }

   @Override
   public final void onRect(float left, float top, float right, float bottom) {
      CanvasPadding padding = new CanvasPadding(top);
      this.$cropBoxHeight$delegate.setValue(padding);
   }
}
