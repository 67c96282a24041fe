/*
 * Adds the monitor context and usage to an analytics event, then appends an error cause and, when
 * it carries meaning, a numeric error code.
 */
package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class ErrorEventLogger(
    private val context: CloudFunctionMonitorContext,
    private val errorCause: String?,
    private val errorCode: Int?
) : Function1<AnalyticsEventBuilder, Unit> {

    override fun invoke(builder: AnalyticsEventBuilder) {
        context.iconName?.let { builder.addStringParam("icon_name", it) }
        context.targetType?.let { builder.addStringParam("target_type", it) }
        builder.addStringParam("media_type", context.mediaType)
        builder.addStringParam("video_duration", context.videoDurationMs.toString())
        context.usage?.toMap()?.forEach { (k, v) -> builder.addStringParam(k, v) }
        // errorCause is always sent, unlike the optional context fields; a null cause is sent empty.
        builder.addStringParam("error_cause", errorCause ?: "")
        // error_code is left out for null and for 0, so the two cannot be told apart. addIntParam
        // takes the value before the name.
        errorCode?.takeIf { it != 0 }?.let { builder.addIntParam(it, "error_code") }
    }
}
