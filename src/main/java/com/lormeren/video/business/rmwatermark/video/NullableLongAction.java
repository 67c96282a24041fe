package com.lormeren.video.business.rmwatermark.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Passes a long value to the wrapped callback when one is set. */
public final class NullableLongAction implements Function1 {
  public final Function1<Long, Unit> longCallback;

  public NullableLongAction(Function1<? super Long, Unit> longCallback) {
    this.longCallback = (Function1<Long, Unit>) longCallback;
  }

  @Override
  public final Object invoke(Object value) {
    // The value is unboxed before the null check, so a non-Number argument throws
    // ClassCastException even when no callback is set.
    long longValue = ((Number) value).longValue();
    // With a null callback the value is dropped and Unit is returned.
    if (longCallback != null) {
      longCallback.invoke(longValue);
    }
    return Unit.INSTANCE;
  }
}
