package com.lormeren.video.business.ralmevel

/**
 * 视频导出请求参数。
 * 作用：描述视频导出请求参数。
 * 在 [RalmeVelSaveProcessor.execute] 中构造。
 */
data class RalmeVelVideoExportRequest(
    val source: String,
    val outputPath: String,
    val outputWidth: Int,
    val outputHeight: Int,
    val outputFrameRate: Float,
    val outputBitrate: Long,
    val startMs: Long = 0L,
    val endMs: Long = 0L,
)
