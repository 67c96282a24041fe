/*
 * Suspend action that passes the stored repeatMode straight to exoPlayer.setRepeatMode, which
 * takes one of the Player REPEAT_MODE constants.
 */
package com.lormeren.video.business.home

import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal class TextureRepeatModeSetter(
    private val exoPlayer: ExoPlayer,
    private val repeatMode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        exoPlayer.setRepeatMode(repeatMode)
    }
}
