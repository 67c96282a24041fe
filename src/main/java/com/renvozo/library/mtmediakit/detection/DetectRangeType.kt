/*
 * Enumerates the two detection range kinds, CLIP_OR_PIP and ONLY_RES.
 */
package com.renvozo.library.mtmediakit.detection

/**
 * 检测范围类型
 */
enum class DetectRangeType {

    CLIP_OR_PIP,

    ONLY_RES,
}
