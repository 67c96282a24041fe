/*
 * Forwards a start-detecting request to the screen's AI repair state holder.
 */
package com.lormeren.video.business.enhance.video

class VideoEnhanceStartDetecting(
    private val screen: VideoEnhanceScreen,
) {

    fun startDetecting() {
        screen.aiRepairStateHolder.startDetecting()
    }
}
