/*
 * Runs one of two actions picked by kind, taking one argument. Kind 0 logs export analytics for
 * the captured BodyTuneStateHolder into the given builder. Any other kind builds a TextureView in
 * the given Context for the captured SaveScreen, starts playback and returns the view.
 */
package com.lormeren.video.business.bodytune

import android.content.Context
import android.view.TextureView
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.SaveVideoSurfaceListener
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class BodyTuneSwitchFunction1(
    val captured: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val builder = p1 as AnalyticsEventBuilder
            BodyTuneStateHolder.logExportAnalytics(captured as BodyTuneStateHolder, builder)
        }
        else -> {
            val screen = captured as SaveScreen
            val ctx = p1 as Context
            // The surface listener is attached as the view is built, before initPlayer and play
            // run.
            val textureView = TextureView(ctx).apply {
                surfaceTextureListener =
                    SaveVideoSurfaceListener(screen, this)
            }
            // The player gets the screen's own context, not the ctx that created the view.
            screen.stateHolder.initPlayer(screen.requireContext(), textureView)
            screen.stateHolder.play()
            textureView
        }
    }
}
