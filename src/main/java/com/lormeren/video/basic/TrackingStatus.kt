package com.lormeren.video.basic

/**
 * START_TRACKING and STOP_TRACKING are commands; TRACKING is the state between them.
 */
enum class TrackingStatus {
    // 开始追踪指令
    START_TRACKING,
    // 追踪中
    TRACKING,
    // 停止追踪指令
    STOP_TRACKING
}
