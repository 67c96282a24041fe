package com.lormeren.video.business.save

/**
 * 重新编码的目标分辨率与帧率
 */
data class SelectFormatState(
    val resolution: VideoResolution = VideoResolution.K2,
    val frameRate: VideoFrameRate = VideoFrameRate.FPS24
)
