/*
 * Fills an analytics event with the eraser's mode, source and icon parameters, read from the
 * screen.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.analytics.FeatureNameMapper
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EraserLogEventBuilder(
    val screen: EraserScreen,
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("mode", "quick")
        // Missing values fall back to fixed defaults: a null source becomes homepage, and an
        // unmapped feature id becomes eraser.
        event.addStringParam("from", screen.dayuFromLazy ?: "homepage")
        event.addStringParam("icon_name", FeatureNameMapper.mapFeatureName(screen.featureIdLazy) ?: "eraser")
    }
}
