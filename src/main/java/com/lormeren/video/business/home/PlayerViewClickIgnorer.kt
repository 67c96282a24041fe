/*
 * A no-op callback that takes a PlayerView and does nothing with it.
 */
package com.lormeren.video.business.home

import com.google.android.exoplayer2.ui.PlayerView

class PlayerViewClickIgnorer : Function1<PlayerView, Unit> {
    override fun invoke(p1: PlayerView) = Unit
}
