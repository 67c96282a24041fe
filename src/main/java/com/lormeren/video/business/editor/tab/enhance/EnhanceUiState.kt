package com.lormeren.video.business.editor.tab.enhance

// 增强页面的交互阶段。
enum class EnhanceUiState {
    // 初始/空闲状态。
    Idle,

    // 异步任务执行中。
    Processing,

    // 处理完成。
    Success,

    // 处理失败，页面会弹窗提示。
    Failure
}
