package com.lormeren.video.business.rmwatermark.video;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Callback whose last kind logs the start of a subscription request; the other kinds do nothing. */
public final class SubRequestStartLogger implements Function0 {
  public final int $receiver;

  public SubRequestStartLogger(int kind) {
    this.$receiver = kind;
  }

  @Override
  public final Object invoke() {
    // Kinds 0 and 1 return at once; any other value, including negatives, logs under the
    // VipSubApiHelper tag.
    switch ($receiver) {
      case 0:
        return Unit.INSTANCE;
      case 1:
        return Unit.INSTANCE;
      default:
        Logger2.log("VipSubApiHelper", "transferGIDRight->onSubRequestStart");
        return Unit.INSTANCE;
    }
  }
}
