/*
 * One-argument callback that reads the packed size from a PackedOffsetValue and hands it to the
 * trim state holder held by the screen.
 */
package com.lormeren.video.business.rmwatermark.video;

import com.lormeren.video.business.trim.VideoTrimStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ui.PackedOffsetValue;

/** Passes the measured track size to the trim state holder. */
public final class TrackSizeUpdater implements Function1 {
  public final VideoRemoveWatermarkScreen screen;

  public TrackSizeUpdater(VideoRemoveWatermarkScreen screen) {
    this.screen = screen;
  }

  @Override
  public final Object invoke(Object value) {
    // The argument must be a PackedOffsetValue, and its packedValue is passed on unchanged to the
    // holder, which is read again from trimStateHolder on each call.
    PackedOffsetValue size = (PackedOffsetValue) value;
    ((VideoTrimStateHolder) screen.trimStateHolder.getValue()).updateTrackSize_ozmzZPI(size.packedValue);
    return Unit.INSTANCE;
  }
}
