/*
 * Zero-argument callback that returns Unit.INSTANCE on every call, whichever constructor built it.
 */
package com.lormeren.video.business.rmwatermark.video;

import com.renvozo.library.mtsubxml.PayRouteCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** No-op callback; the kind only records which constructor created it. */
public final class NoOpUnitTask implements Function0 {
  public final int $receiver;

  public NoOpUnitTask() {
    this.$receiver = 0;
  }

  @Override
  public final Object invoke() {
    // Both branches return the same value, so kind 0 and kind 1 behave the same.
    switch ($receiver) {
      case 0:
        return Unit.INSTANCE;
      default:
        return Unit.INSTANCE;
    }
  }

  public NoOpUnitTask(PayRouteCallback callback) {
    this.$receiver = 1;
  }
}
