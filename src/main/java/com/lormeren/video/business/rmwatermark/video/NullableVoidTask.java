/*
 * Turns a Function0 that may be null into one that can always be called without a null check.
 */
package com.lormeren.video.business.rmwatermark.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Invokes the wrapped callback when one is set. */
public final class NullableVoidTask implements Function0 {
  public final Function0<Unit> callback;

  public NullableVoidTask(Function0<Unit> callback) {
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    // When the callback is null, nothing runs.
    if (callback != null) {
      callback.invoke();
    }
    return Unit.INSTANCE;
  }
}
