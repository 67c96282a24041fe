package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * Plays [url] muted in a TextureView, looping unless [repeatMode] says otherwise. The player is
 * handed to [onReady] and [listener] once it is created, and the view to [textureView] once it is
 * attached; [onPlayFinished] runs when playback ends, and playback runs while [shouldPlay] says so
 * when the player is created and on each resume; it pauses with the screen (TextureRealVideoPlayer).
 * The player is released when the url changes or the composable leaves.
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
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            playWhenReady = shouldPlay()
        }
    }
    LaunchedEffect(player) {
        TextureMediaSourcePreparer(MediaItem.fromUri(url), context, player).invoke(this)
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }
    TextureRealVideoPlayer(modifier, player, onReady, onPlayFinished, listener, textureView, repeatMode, shouldPlay)
}
