package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * sp_save 事件构造器
 *
 * 参数：
 * - mode (string): quick
 * - from (string?): 来源，默认 homepage
 * - media_type (string): 媒体类型
 * - icon_name (string?): 入口名称
 * - meme_id (string?): 表情包 ID
 * - batch (int?): 批量数量
 * - target_type (string?): 目标类型
 * - enhance (int): 0
 * - retouch (int): 磨皮强度
 * - face_reshape (int): 瘦脸强度
 * - body_sculpt (int): 美体强度
 * - makeup (int): 美妆强度
 */
internal class SaveLogEvent(
    private val from: String?,
    private val mediaType: String,
    private val iconName: String?,
    private val memeId: String?,
    private val batch: Int?,
    private val targetType: String?,
    private val beautyParams: SaveBeautyParams
) : (AnalyticsEventBuilder) -> Unit {

    /**
     * Every save event reports quick mode, enhance 0 and all four beauty values; only the nullable
     * fields may be absent.
     */
    override fun invoke(builder: AnalyticsEventBuilder) {
        // 必填参数
        builder.addStringParam("mode", "quick")
        builder.addStringParam("from", from ?: "homepage")
        builder.addStringParam("media_type", mediaType)
        
        // 可选参数
        iconName?.let { builder.addStringParam("icon_name", it) }
        memeId?.let { builder.addStringParam("meme_id", it) }
        // The int overload takes the value first and the key second, the reverse of
        // addStringParam.
        batch?.let { builder.addIntParam(it, "batch") }
        
        targetType?.let { builder.addStringParam("target_type", it) }
        
        // 固定为 0
        builder.addIntParam(0, "enhance")
        
        // 美颜参数
        builder.addIntParam(beautyParams.retouch, "retouch")
        // Beauty values are sent exactly as held in beautyParams, with no range check here.
        builder.addIntParam(beautyParams.faceReshape, "face_reshape")
        builder.addIntParam(beautyParams.bodySculpt, "body_sculpt")
        builder.addIntParam(beautyParams.makeup, "makeup")
    }
}
