/*
 * Stores every argument of the remove-watermark screen view once and replays them on each invoke,
 * so the runtime can recompose that view by itself. The invoke method uses the composer it is
 * given but takes its change flags from the stored values, not from its second argument.
 */
package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.SelectedState;
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposes the remove-watermark panel with the captured arguments. */
public final class VideoRemoveWatermarkContent implements Function2 {
  public final MediaItem $receiver;
  public final boolean showBorder;
  public final boolean enabled;
  public final SelectedState selectedState;
  public final boolean isLoading;
  public final long startMillis;
  public final long endMillis;
  public final Function0 onStart;
  public final Function1 onSeek;
  public final Function0 onPlay;
  public final Function1 onPause;
  public final Function0 onSave;
  public final Function0 onCancel;
  public final Function2 contentAction;
  /**
   * These two are not used as sizes: widthPx becomes the first change-flag argument of the view
   * and heightPx the second, each after passing through updateChangedFlags.
   */
  public final int widthPx;
  public final int heightPx;
  public final int changedFlags;

  public VideoRemoveWatermarkContent(MediaItem $receiver, boolean showBorder, boolean enabled, SelectedState selectedState, boolean isLoading, long startMillis, long endMillis, Function0 onStart, Function1 onSeek, Function0 onPlay, Function1 onPause, Function0 onSave, Function0 onCancel, Function2 contentAction, int widthPx, int heightPx, int changedFlags) {
    this.$receiver = $receiver;
    this.showBorder = showBorder;
    this.enabled = enabled;
    this.selectedState = selectedState;
    this.isLoading = isLoading;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
    this.onStart = onStart;
    this.onSeek = onSeek;
    this.onPlay = onPlay;
    this.onPause = onPause;
    this.onSave = onSave;
    this.onCancel = onCancel;
    this.contentAction = contentAction;
    this.widthPx = widthPx;
    this.heightPx = heightPx;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer $composer = (Composer) composer;
    // OR-ing in 1 sets the lowest bit, which marks the call as forced so that the view does not
    // skip, while heightPx gets no such bit; for example, a widthPx of 0 becomes
    // updateChangedFlags(1).
    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(widthPx | 1);
    int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(heightPx);
    // The arguments keep the order in which they were stored, the composer comes before the three
    // flag words, and changedFlags is passed on without updateChangedFlags.
    VideoRemoveWatermarkScreenViewKt.VideoRemoveWatermarkScreenView($receiver, showBorder, enabled, selectedState, isLoading, startMillis, endMillis, onStart, onSeek, onPlay, onPause, onSave, onCancel, contentAction, $composer, updatedFlags, updatedFlags1, changedFlags);
    return Unit.INSTANCE;
  }
}
