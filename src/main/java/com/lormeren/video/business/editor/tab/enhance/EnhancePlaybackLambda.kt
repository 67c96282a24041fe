/*
 * Dispatches three actions by kind. Kind 0 returns the EnhancePage's parent fragment. Kind 1 calls
 * a Boolean callback with false and then logs the videoedit_func_click event. Any other kind
 * toggles playback on the watermark screen.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.business.magic.background.LogEditEvents
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen

import analytics.getAnalytics

class EnhancePlaybackLambda(
    val target: Any?,
    val kind: Int
) : Function0<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return (target as EnhancePage).requireParentFragment()
            }
            1 -> {
                (target as (Boolean) -> Any?).invoke(false)
                getAnalytics().logEvent("videoedit_func_click", LogEditEvents())
                return Unit
            }
            else -> {
                // Toggles playback
                val screen = target as VideoRemoveWatermarkScreen
                if (screen.stateHolder.isPlaying()) {
                    screen.stateHolder.pause()
                } else {
                    screen.stateHolder.play()
                }
                return Unit
            }
        }
    }
}
