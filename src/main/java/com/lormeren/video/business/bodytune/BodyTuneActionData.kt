package com.lormeren.video.business.bodytune

/**
 * 当前调节项及全部调节项的进度。
 */
data class BodyTuneActionData(
    val bodyTune: BodyTuneEnum,
    val allProgress: BodyTuneButtonAllProgress,
) {
    companion object {
        /** The same snapshot, told of as a change of [bodyTune]. */
        @JvmStatic
        fun withBodyTune(data: BodyTuneActionData, bodyTune: BodyTuneEnum) = data.copy(bodyTune = bodyTune)
    }
}
