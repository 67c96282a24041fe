/*
 * Builds a PlayerView for the given ExoPlayer with its controller hidden and turned off,
 * fit-to-aspect resizing and full-size layout params, then passes the view to a callback before
 * returning it.
 */
package com.lormeren.video.business.home

import android.content.Context
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

class PlayerViewFactory(
    private val context: Context,
    private val player: ExoPlayer,
    private val onViewCreated: (PlayerView) -> Unit
) : Function1<Context, PlayerView> {
    override fun invoke(p1: Context): PlayerView {
        // The view is built from the stored context, not from the context argument p1.
        val ctx = context
        val playerView = PlayerView(ctx)
        playerView.hideController()
        playerView.setUseController(false)
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        playerView.setPlayer(player)
        // A value of -1 is MATCH_PARENT, for both width and height.
        playerView.layoutParams = FrameLayout.LayoutParams(-1, -1)
        onViewCreated(playerView)
        return playerView
    }
}
