/*
 * Zero-argument callback that resets a selection by passing the fixed None state to a stored
 * one-argument handler.
 */
package com.lormeren.video.business.rmwatermark.video;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Clears the selection by passing {@link SelectedState#None} to the callback. */
public final class SelectNoneAction implements Function0 {
  public final Function1<SelectedState, Unit> callback;

  public SelectNoneAction(Function1<? super SelectedState, Unit> callback) {
    this.callback = (Function1<SelectedState, Unit>) callback;
  }

  @Override
  public final Object invoke() {
    // There is no null check here, so the callback must be set or invoke throws a
    // NullPointerException.
    this.callback.invoke(SelectedState.None);
    return Unit.INSTANCE;
  }
}
