/*
 * Pairs a player with the load control it was built with, so both can be cached together.
 */
package com.renvozo.mtplayer.exo

import com.google.android.exoplayer2.SimpleExoPlayer
import com.renvozo.mtplayer.exo.wrapper.ExoDefaultLoadControl

data class ExoPlayerInstance(
    val simpleExoPlayer: SimpleExoPlayer,
    val loadControl: ExoDefaultLoadControl
)
