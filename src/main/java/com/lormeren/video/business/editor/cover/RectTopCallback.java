/*
 * Rectangle listener that copies the top edge, boxed as a Dp, into the crop-box height state. The
 * other three edges passed to onRect are not used.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.RectCallback;

import androidx.compose.ui.unit.Dp;
import com.lormeren.video.composable.ComposeJvm;

public final class RectTopCallback implements RectCallback {
   public final MutableState<Dp> $cropBoxHeight$delegate;

   public RectTopCallback(MutableState<Dp> cropBoxHeight) {
      this.$cropBoxHeight$delegate = cropBoxHeight;
   }

   @Override
   public final void onRect(float left, float top, float right, float bottom) {
      // For example, a rect with top 40 stores 40 dp, whatever its bottom value is.
      Dp padding = (Dp) ComposeJvm.boxDp(top);
      this.$cropBoxHeight$delegate.setValue(padding);
   }
}
