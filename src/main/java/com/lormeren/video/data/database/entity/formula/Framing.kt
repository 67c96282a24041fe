/*
 * Holds a frame's size, preset flag and proportion code, which maps to a frame type.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class Framing(
    val height: Int,
    val isPreset: Boolean,
    val proportion: Int,
    val width: Int,
    val originWidth: Int,
    val originHeight: Int
) {
    fun getFrameType(): FrameType {
        // Unmatched codes, such as 7, fall back to F_9V16.
        return FrameType.entries.firstOrNull { it.proportion == proportion } ?: FrameType.F_9V16
    }
}
