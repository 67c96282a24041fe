/*
 * Suspend action that passes exoPlayer to whichever callback onPlayerCreatedState holds when it
 * runs, so a callback replaced after construction is still the one called.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.State
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal class PlayerCreatedCallback(
    private val onPlayerCreatedState: State<(ExoPlayer) -> Unit>,
    private val exoPlayer: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onPlayerCreatedState.value.invoke(exoPlayer)
    }
}
