package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.google.android.exoplayer2.ExoPlayer
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * kind 0 expects a String target and an AnalyticsEventBuilder event. Any other kind expects a
 * RemoveBgScreen target and an ExoPlayer event.
 */
internal class EditEventHandler(
    private val target: Any?,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(event: Any) {
        when (kind) {
            0 -> {
                val guideId = target as String
                val builder = event as AnalyticsEventBuilder
                builder.addStringParam("guide_id", guideId)
            }
            else -> {
                val exo = event as ExoPlayer
                (target as RemoveBgScreen).stateHolder.configExoPlayer(exo)
            }
        }
    }
}
