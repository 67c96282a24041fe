package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * Plays [url] muted in a TextureView, looping unless [repeatMode] says otherwise. The player is
 * handed to [onReady] and [listener] once it is created, and the view to [textureView] once it is
 * attached; [onPlayFinished] runs when playback ends, and playback runs while [shouldPlay] says so
 * when the player is created. The player is released when the url changes or the composable
 * leaves.
 */
@Composable
fun TextureUrlVideoPlayer(
    modifier: Modifier,
    url: String,
    onReady: (ExoPlayer) -> Unit,
    onPlayFinished: () -> Unit = {},
    listener: (ExoPlayer) -> Unit,
    textureView: (TextureView) -> Unit,
    repeatMode: Int = Player.REPEAT_MODE_ALL,
    shouldPlay: () -> Boolean = { true },
) {
    val context = LocalContext.current
    val onEnded = rememberUpdatedState(onPlayFinished)
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            this.repeatMode = repeatMode
            volume = 0f
            playWhenReady = shouldPlay()
        }
    }
    LaunchedEffect(player) {
        TextureMediaSourcePreparer(MediaItem.fromUri(url), context, player).invoke(this)
    }
    DisposableEffect(player) {
        val endedListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    onEnded.value()
                }
            }
        }
        player.addListener(endedListener)
        listener(player)
        onReady(player)
        onDispose {
            player.removeListener(endedListener)
            player.release()
        }
    }
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            TextureView(viewContext).also {
                player.setVideoTextureView(it)
                textureView(it)
            }
        },
        update = { player.setVideoTextureView(it) },
    )
}
