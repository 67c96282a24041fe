/*
 * Dispatches one shared callback on id, and each branch casts data and arg to fixed types, so a
 * mismatch throws ClassCastException. Id 0 fills an analytics event from a screen. Id 1 writes a
 * feature id into URL args. Any other id returns one regex match group.
 */
package com.lormeren.video.business.rmbg

import app.navigation.args.UrlArgsBuilder
import com.lormeren.video.analytics.FeatureNameMapper
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

internal class AnalyticsEventLambda(
    private val data: Any?,
    private val id: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            val screen = data as RemoveBgScreen
            val builder = arg as AnalyticsEventBuilder
            builder.addStringParam("mode", "quick")
            // When the screen's values are null, the defaults "homepage" and "background" are
            // used, so both parameters are always present.
            builder.addStringParam("from", screen.dayuFrom ?: "homepage")
            builder.addStringParam("icon_name", FeatureNameMapper.mapFeatureName(screen.featureId) ?: "background")
            Unit
        }

        // The value put under "feature_id" is the string held in data, not the arg.
        1 -> {
            val featureId = data as String
            val args = arg as UrlArgsBuilder
            args.putEncodedString("feature_id", featureId)
            Unit
        }

        else -> (data as MatchGroupCollection)[arg as Int]
    }

}
