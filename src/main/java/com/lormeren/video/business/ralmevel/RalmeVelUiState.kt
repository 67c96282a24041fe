/*
 * Immutable snapshot of the RalmeVel screen: the page shown, the processing stage, the selected
 * clips, the prompt, the send flag and the error. canSubmit derives whether sending is allowed
 * from these values.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

/**
 * RalmeVel 页面的统一 UI 状态模型，描述输入态、处理中和错误提示。
 */
data class RalmeVelUiState(
    // 当前页面所处展示模式，对应输入页或处理页。
    val mode: Mode = Mode.Input,
    // 处理阶段。
    val processingStage: ProcessingStage? = null,
    // 当前已选中的视频列表。
    val clipItems: List<MediaItem.VideoItem> = emptyList(),
    // 输入页 Prompt 文案缓存。
    val prompt: String = "",
    // 发送按钮是否处于提交中。
    val isSendInFlight: Boolean = false,
    // 全局错误提示。
    val errorState: ErrorState? = null
) {
    enum class Mode {Input, Processing}

    enum class ProcessingStage {
        Compressing, Uploading, AiAnalyzing
    }

    /**
     * The message is nullable, so an error may be present without any text.
     */
    data class ErrorState(
        val message: String?
    )

    /**
     * 输入页发送按钮是否可提交。
     */
    fun canSubmit(): Boolean =
        mode == Mode.Input &&
            !isSendInFlight &&
            clipItems.isNotEmpty() &&
            prompt.isNotBlank()

    companion object {
        /**
         * Equal to RalmeVelUiState() with all defaults: Input mode, no clips and an empty prompt,
         * so canSubmit() is false.
         */
        val initialState = RalmeVelUiState()
    }
}
