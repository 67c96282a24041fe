package com.lormeren.video.business.rmwatermark.video;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Forwards an analytics event builder to the state holder. */
public final class AnalyticsEventForwarder implements Function1 {
  @Override
  public final Object invoke(Object p0) {
    // The argument must be an AnalyticsEventBuilder; whatever logHintClick returns is passed back
    // unchanged.
    ((AnalyticsEventBuilder) p0).addStringParam("page_name", "AI去水印");
    return Unit.INSTANCE;
  }
}
