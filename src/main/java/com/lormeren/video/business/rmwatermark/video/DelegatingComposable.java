/*
 * Composable body for two previews, where a switch on the stored kind picks the confirm dialog
 * preview for 0 and the watermark dialog preview for any other value.
 */
package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.dialog.WatermarkDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposes one of two preview composables, chosen by the kind given at construction. */
public final class DelegatingComposable implements Function2 {
  public final int $receiver;

  /**
   * The stored value comes from kind alone, so (7, 0) gives 0 and the confirm dialog preview.
   */
  public DelegatingComposable(int $receiver, int kind) {
    this.$receiver = kind;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer $composer = (Composer) composer;
    switch ($receiver) {
      case 0:
        VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkConfirmDialogPreview($composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      default:
        WatermarkDialogKt.WatermarkDialogPreview($composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
  }
}
