/*
 * Fills an analytics event by adding the fixed "page_name" string parameter to the builder it
 * receives.
 */
package com.lormeren.video.business.cutout.image;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class CutoutAnalyticsMapper implements Function1 {

    /**
     * The argument must be an AnalyticsEventBuilder, or the cast fails.
     */
    @Override
    public final Object invoke(final Object o) {
        ((AnalyticsEventBuilder) o).addStringParam("page_name", "手动抠图");
        return kotlin.Unit.INSTANCE;
    }
}
