/*
 * A no-op player callback that takes the ExoPlayer and does nothing.
 */
package com.lormeren.video.business.home

import com.google.android.exoplayer2.ExoPlayer

class PlayerIgnoreAction : Function1<ExoPlayer, Unit> {
    override fun invoke(p1: ExoPlayer) = Unit
}
