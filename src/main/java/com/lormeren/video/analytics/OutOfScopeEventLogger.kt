/*
 * Logs the monitor context and usage like the other loggers, but tags the event with the fixed
 * cause "out_scope" and an optional error code.
 */
package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class OutOfScopeEventLogger(
    private val context: CloudFunctionMonitorContext,
    private val errorCode: Int?
) : Function1<AnalyticsEventBuilder, Unit> {

    override fun invoke(builder: AnalyticsEventBuilder) {
        context.iconName?.let { builder.addStringParam("icon_name", it) }
        context.targetType?.let { builder.addStringParam("target_type", it) }
        builder.addStringParam("media_type", context.mediaType)
        builder.addStringParam("video_duration", context.videoDurationMs.toString())
        context.usage?.toMap()?.forEach { (k, v) -> builder.addStringParam(k, v) }
        builder.addStringParam("error_cause", "out_scope")
        // Only a non-null, non-zero code is sent, as an int param.
        errorCode?.takeIf { it != 0 }?.let { builder.addIntParam(it, "error_code") }
    }
}
