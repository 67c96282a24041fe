/*
 * Function object that writes the id and source string as encoded URL arguments for kind 0, or as
 * analytics parameters for any other kind, casting its argument to match.
 */
package com.lormeren.video.business.ralmevel

import app.navigation.args.UrlArgsBuilder
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class RalmeVelArgsLambda(
    private val memeId: String?,
    private val categoryOrFrom: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> invoke(p1 as UrlArgsBuilder)
            else -> invoke2(p1 as AnalyticsEventBuilder)
        }

    private fun invoke2(e: AnalyticsEventBuilder) {
        // memeId must be non-null for the analytics kind; the !! throws otherwise.
        e.addStringParam("meme_id", memeId!!)
        // A blank value sends no category_id at all.
        val categoryId = categoryOrFrom.takeIf { it.isNotBlank() }
        if (categoryId != null) e.addStringParam("category_id", categoryId)
    }

    private fun invoke(d: UrlArgsBuilder) {
        d.putEncodedString("projectId", memeId)
        d.putEncodedString("dayu_from", categoryOrFrom)
    }
}
