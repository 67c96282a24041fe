package com.nordadex.androidx.arch.core.devil

/**
 * Where the window sits: docked to the top or bottom edge, or floating.
 */
enum class DevilWindowMode {
    DOCK_TOP,      // 停靠在顶部
    DOCK_BOTTOM,   // 停靠在底部
    FLOAT         // 浮动窗口
}
