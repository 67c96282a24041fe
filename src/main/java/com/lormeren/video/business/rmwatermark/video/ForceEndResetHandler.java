package com.lormeren.video.business.rmwatermark.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Resets the force-end flag of the screen's state holder once it has been raised. */
public final class ForceEndResetHandler implements Function1 {
  public final VideoRemoveWatermarkScreen screen;

  public ForceEndResetHandler(VideoRemoveWatermarkScreen screen) {
    this.screen = screen;
  }

  @Override
  public final Object invoke(Object value) {
    // A null value fails here with NullPointerException when unboxed.
    Boolean flag = (Boolean) value;
    VideoRemoveWatermarkScreen.Companion key = VideoRemoveWatermarkScreen.Companion;
    // Only true is reset to false; false leaves the flag untouched, so the reset does not feed
    // itself.
    if (flag) {
      screen.getStateHolder().isForceEnd().setValue(Boolean.FALSE);
    }
    return Unit.INSTANCE;
  }
}
