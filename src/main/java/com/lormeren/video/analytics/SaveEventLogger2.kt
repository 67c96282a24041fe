package com.lormeren.video.analytics

import analytics.getAnalytics
import services.Services

/**
 * 保存事件记录器
 */
object SaveEventLogger2 {
    /**
     * 记录 sp_save 事件
     *
     * @param from 来源
     * @param mediaType 媒体类型
     * @param iconName 入口名称
     * @param memeId 表情包 ID
     * @param batch 批量数量
     * @param targetType 目标类型
     */
    fun logSaveEvent(
        from: String?,
        iconName: String?,
        mediaType: String,
        memeId: String? = null, 
        batch: Int?, 
        targetType: String? = null
    ) {
        // A freshly constructed SaveBeautyParams is used, so each event reports whatever values
        // that new instance holds.
        val beautyParams = SaveBeautyParams(0, 0, 0, 0, 0)
        
        // Logged under the event name sp_save, built lazily by SaveLogEvent.
        Services.getAnalytics().logEvent(
            "sp_save",
            SaveLogEvent(
                from = from,
                mediaType = mediaType,
                iconName = iconName,
                memeId = memeId,
                batch = batch,
                targetType = targetType,
                beautyParams = beautyParams
            )
        )
    }
}
