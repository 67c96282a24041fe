/*
 * Touch targets of the manual slim-body control: four edge buttons plus rotate-scale.
 */
package com.renvozo.library.mtmediakit.widget.beauty

/**
 * 上、左、下、右按钮及旋转缩放
 */
enum class ManualSlimBodyView_TOUCH_ACTION {
    TOP_BUTTON,
    LEFT_BUTTON,
    BOTTOM_BUTTON,
    RIGHT_BUTTON,
    ROTATE_SCALE
}
