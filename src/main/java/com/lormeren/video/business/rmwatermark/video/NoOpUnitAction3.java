/*
 * A do-nothing Function0 that returns Unit.INSTANCE on every call.
 */
package com.lormeren.video.business.rmwatermark.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** No-op callback. */
public final class NoOpUnitAction3 implements Function0 {
  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }
}
