/*
 * Two-argument callback that unboxes a start value and an end value and passes both to the
 * moveTrimRange method of the screen's state holder.
 */
package com.lormeren.video.business.rmwatermark.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Forwards a new trim range to the screen's state holder. */
public final class TrimRangeMover implements Function2 {
  public final VideoRemoveWatermarkScreen screen;

  public TrimRangeMover(VideoRemoveWatermarkScreen screen) {
    this.screen = screen;
  }

  @Override
  public final Object invoke(Object startValue, Object endValue) {
    // Both arguments must be non-null Long values, since any other type fails the cast and null
    // fails the unboxing.
    long start = (Long) startValue;
    long end = (Long) endValue;
    VideoRemoveWatermarkScreen.Companion key = VideoRemoveWatermarkScreen.Companion;
    screen.getStateHolder().moveTrimRange(start, end);
    return Unit.INSTANCE;
  }
}
