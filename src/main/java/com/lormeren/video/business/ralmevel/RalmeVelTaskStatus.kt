package com.lormeren.video.business.ralmevel

// 任务处理流程，压缩、上传 ai解析
enum class RalmeVelTaskStatus {
    /**
     * These names and their order match RalmeVelUiState.ProcessingStage.
     */
    Compressing,
    Uploading,
    AiAnalyzing
}
