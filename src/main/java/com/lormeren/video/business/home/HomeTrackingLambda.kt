/*
 * One callable with two behaviours chosen by kind. Kind 0 logs a home tab click from the enter
 * type, the tab type and an analytics builder. Any other kind writes a preview title and URL into
 * a UrlArgsBuilder.
 */
package com.lormeren.video.business.home

import app.navigation.args.UrlArgsBuilder
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class HomeTrackingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(context: Any?): Any? {
        return when (kind) {
            // Each branch casts first, second and context to its own expected types, so a mismatch
            // with kind throws ClassCastException.
            0 -> HomeProjectStateHolder.logTabClick(
                first as HomeProjectStateHolder.TabEnterType,
                second as HomeProjectStateHolder.TabType,
                context as AnalyticsEventBuilder
            )
            else -> {
                val title = first as String
                val url = second as String
                val builder = context as UrlArgsBuilder
                builder.putEncodedString("video_preview_title", title)
                builder.putEncodedString("video_preview_url", url)
                Unit
            }
        }
    }
}
