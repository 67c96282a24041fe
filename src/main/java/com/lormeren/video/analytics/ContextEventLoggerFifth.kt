/*
 * Copies a monitor context onto an analytics event builder as string params, with the usage fields
 * appended when the context has them.
 */
package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/** 用于将上下文与可选 usage 埋入事件的 logger */
class ContextEventLoggerFifth(
    private val context: CloudFunctionMonitorContext
) : Function1<AnalyticsEventBuilder, Unit> {

    override fun invoke(builder: AnalyticsEventBuilder) {
        context.iconName?.let { builder.addStringParam("icon_name", it) }
        context.targetType?.let { builder.addStringParam("target_type", it) }
        builder.addStringParam("media_type", context.mediaType)
        builder.addStringParam("video_duration", context.videoDurationMs.toString())
        // No usage adds nothing, while a usage adds use, num and possibly credit_num.
        context.usage?.toMap()?.forEach { (k, v) -> builder.addStringParam(k, v) }
    }
}
