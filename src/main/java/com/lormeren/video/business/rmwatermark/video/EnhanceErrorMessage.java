package com.lormeren.video.business.rmwatermark.video;

import kotlin.jvm.functions.Function0;

/** Supplies the log message used when enhancing fails. */
public final class EnhanceErrorMessage implements Function0 {
  @Override
  public final Object invoke() {
    // Same constant text on every call; it never varies with the error.
    return "something error during enhance.";
  }
}
