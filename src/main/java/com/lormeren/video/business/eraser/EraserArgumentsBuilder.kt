/*
 * Writes the feature id and source into a URL argument builder under the eraser screen's keys,
 * passing either value as given, even when null.
 */
package com.lormeren.video.business.eraser

import app.navigation.args.UrlArgsBuilder

class EraserArgumentsBuilder(
    private val featureId: String?,
    private val dayuFrom: String?,
) : (UrlArgsBuilder) -> Unit {
    override fun invoke(builder: UrlArgsBuilder) {
        builder.putEncodedString(EraserScreen.ARG_FEATURE_ID, featureId)
        builder.putEncodedString(EraserScreen.ARG_FROM, dayuFrom)
    }
}
