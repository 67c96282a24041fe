package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * 行为埋点事件构造器
 *
 * 参数：
 * - action (string): 操作类型
 * - from (string): 来源，默认 homepage
 * - icon_name (string?): 入口按钮名称
 * - target_type (string?): 目标类型
 * - meme_id (string?): 表情包 ID
 */
internal class ActionLogEvent(
    private val action: String,
    private val from: String?,
    private val iconName: String?,
    private val targetType: String?,
    private val memeId: String?
) : (AnalyticsEventBuilder) -> Unit {

    /**
     * from is always sent and a null source is reported as homepage; the optional fields are left
     * out entirely when null.
     */
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("action", action)
        // A null source falls back to homepage, so every action event carries a from value.
        builder.addStringParam("from", from ?: "homepage")
        iconName?.let { builder.addStringParam("icon_name", it) }
        targetType?.let { builder.addStringParam("target_type", it) }
        memeId?.let { builder.addStringParam("meme_id", it) }
    }
}
