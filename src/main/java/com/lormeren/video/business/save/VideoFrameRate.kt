/*
 * Frame-rate options, each pairing a display label with its frames-per-second value.
 */
package com.lormeren.video.business.save

enum class VideoFrameRate(val label: String, val fps: Float) {
    FPS24("24", 24f),
    FPS25("25", 25f),
    FPS30("30", 30f),
    FPS50("50", 50f),
    FPS60("60", 60f),
}
