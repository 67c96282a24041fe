package com.lormeren.video.business.eraser

/**
 * 处理结果项
 * 包含处理后的视频路径、原始视频路径、编辑模式、Tab和Mask标识
 */
data class EraserResultItem(
    val videoPath: String,
    val sourcePath: String,
    val mode: EraserVideoEditorMode,
    val tab: EraserVideoRemoveTab?,
    val maskSignature: String?,
    val createdAt: Long,
    val serverUrl: String?
)
