package com.lormeren.video.business.rmbg;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class ExportPictureEventHandler implements Function1 {

    /**
     * Returns the event built from the builder; a non-builder argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        return RemoveBgStateHolder$exportPicture$1$1.buildExportEvent((AnalyticsEventBuilder) obj);
    }
}
