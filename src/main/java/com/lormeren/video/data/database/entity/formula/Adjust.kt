/*
 * Plain value holder for one indexed set of image adjustments, kept by @Keep from being removed or
 * renamed by code shrinking.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class Adjust(
    val addSequence: List<String>?,
    val brightness: Float,
    val contrast: Float,
    val grain: Float,
    val index: Int,
    val saturation: Float,
    val sharpen: Float,
    val temperature: Float,
    val vignette: Float,
)
