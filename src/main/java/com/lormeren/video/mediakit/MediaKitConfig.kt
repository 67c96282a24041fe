package com.lormeren.video.mediakit

/**
 * Output and view settings of one media-engine session: the output size, the save frame rate
 * (0 keeps the source rate), the player's background colour ("#RRGGBBAA"), the timeline's
 * background colour, the effect set the screen uses and whether the player view takes touches.
 */
data class MediaKitConfig(
    val outputWidth: Int,
    val outputHeight: Int,
    val saveFps: Int = 0,
    val viewBgColor: String = "#000000ff",
    val timelineBgColor: String? = null,
    val mediaKitEffect: MediaKitEffect? = null,
    val enableTouchEvents: Boolean = true
) {
    val width: Int get() = outputWidth
    val height: Int get() = outputHeight
}
