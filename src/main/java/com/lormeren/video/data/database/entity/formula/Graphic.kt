/*
 * Holds one immutable graphic entry: its position, size, rotation, scale, flip, opacity and layer
 * order, its start, end and duration, up to four optional animations, and thumbnail details.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

/**
 * Keep retains this class and its property names when the app is shrunk.
 */
@Keep
data class Graphic(
        val centerX: Float,
        val centerY: Float,
        val color: String?,
        val duration: Int,
        val end: Int,
        val height: Int,
        val id: String?,
        val isPreset: Boolean,
        val layerIndex: Int,
        val openingAnimation: Animation?,
        val endingAnimation: Animation?,
        val loopingAnimation: Animation?,
        val groupAnimation: Animation?,
        val rotate: Float,
        val scale: Float,
        val start: Int,
        val thumbImage: String?,
        val thumbName: String?,
        val width: Int,
        val flip: Int,
        val alpha: Float,
        val radians: Float
)
