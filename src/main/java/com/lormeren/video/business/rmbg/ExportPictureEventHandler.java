package com.lormeren.video.business.rmbg;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class ExportPictureEventHandler implements Function1 {

    /**
     * Adds the picture event params to the builder; a non-builder argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        ExportPictureCoroutineKt.exportPictureEventParams((AnalyticsEventBuilder) obj);
        return kotlin.Unit.INSTANCE;
    }
}
