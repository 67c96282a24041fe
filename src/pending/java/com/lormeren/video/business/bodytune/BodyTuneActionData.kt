package com.lormeren.video.business.bodytune

/**
 * 当前调节项及全部调节项的进度。
 */
data class BodyTuneActionData(
    val bodyTune: BodyTuneEnum,
    val allProgress: BodyTuneButtonAllProgress,
)
