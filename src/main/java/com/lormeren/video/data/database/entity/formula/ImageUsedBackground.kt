/*
 * Holds immutable settings for an image used with a background: separate position, rotation and
 * scale for the background and for the image, a cutout type, a mask path, and flags for automatic
 * or manual mode.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class ImageUsedBackground(
    val backgroundCenterX: Float,
    val backgroundCenterY: Float,
    val backgroundRotate: Float,
    val backgroundScale: Float,
    val centerX: Float,
    val centerY: Float,
    val cutoutType: Int,
    val didUsedAuto: Boolean,
    val didUsedManual: Boolean,
    val index: Int,
    val isPreset: Boolean,
    val maskPath: String?,
    val rotate: Float,
    val scale: Float,
    val useManualMode: Boolean
)
