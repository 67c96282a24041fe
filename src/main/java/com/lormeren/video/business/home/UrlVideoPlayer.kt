package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays the remote video at [url] through the video cache's proxy url; the callbacks are those of
 * [RealVideoPlayer]. The player lives as long as the url stays the same.
 */
@Composable
fun UrlVideoPlayer(
    modifier: Modifier,
    url: String,
    onRenderedFirstFrame: (Boolean) -> Unit = {},
    onPlayFinished: () -> Unit = {},
    onPlayerSizeChange: (Float) -> Unit = {},
    playerViewLayoutParams: (PlayerView) -> Unit = PlayerViewClickIgnorer(),
    repeatMode: (ExoPlayer) -> Unit = PlayerStopAction(),
    onPlayerCreated: (ExoPlayer) -> Unit = PlayerIgnoreAction(),
) {
    val context = LocalContext.current
    val player = remember(url) { ExoPlayer.Builder(context).build().apply { playWhenReady = true } }
    val mediaItem = remember(url) { MediaItem.fromUri(url) }
    LaunchedEffect(player) {
        MediaSourcePreparer(mediaItem, context, player).invoke(this)
    }
    RealVideoPlayer(
        modifier,
        player,
        onRenderedFirstFrame,
        onPlayFinished,
        onPlayerSizeChange,
        playerViewLayoutParams,
        repeatMode,
        onPlayerCreated,
    )
}
