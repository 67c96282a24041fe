/*
 * Lists frame aspect ratios with proportion code, pixel size and analytics code; the original
 * entry reuses the 9:16 size.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

/**
 * 比例
 */
@Keep
enum class FrameType(val proportion: Int, val width: Int, val height: Int, val analyticsType: Int) {
    F_ORIGINAL(-1, 1080, 1920, 0),
    F_1V1(0, 1080, 1080, 3),

    F_9V16(1, 1080, 1920, 1),
    F_4V5(2, 1080, 1350, 4),

    F_16V9(3, 1920, 1080, 2),
    F_3V4(4, 1080, 1440, 5),
}
