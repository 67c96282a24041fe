/*
 * Display type of the manual slim-circle view; currently only circle.
 */
package com.renvozo.library.mtmediakit.widget.beauty

/**
 * 类型
 */
enum class ManualSlimCircleView_ViewType {
    ONLY_CIRCLE//只有圆
}
