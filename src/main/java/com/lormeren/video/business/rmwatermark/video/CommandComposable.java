package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposes the screen preview. */
public final class CommandComposable implements Function2 {
  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer $composer = (Composer) composer;
    // The changed argument is not passed on; the preview always gets RecomposeScopeImplKt.updateChangedFlags(1).
    VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkScreenViewPreview($composer, RecomposeScopeImplKt.updateChangedFlags(1));
    return Unit.INSTANCE;
  }
}
