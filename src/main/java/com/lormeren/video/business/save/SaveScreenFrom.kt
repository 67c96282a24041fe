/*
 * Names the screen that opened Save; it is passed on by name.
 */
package com.lormeren.video.business.save

enum class SaveScreenFrom {
    VIDEO_STUDIO_SCREEN,
    AI_CLIP_SCREEN
}
