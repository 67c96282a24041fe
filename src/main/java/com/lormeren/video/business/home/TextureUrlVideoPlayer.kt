package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * Plays [url] muted and looping in a TextureView. The player is handed to [onReady] and
 * [listener] once it is created, and the view to [textureView] once it is attached; the player is
 * released when the url changes or the composable leaves.
 */
@Composable
fun TextureUrlVideoPlayer(
    modifier: Modifier,
    url: String,
    onReady: (ExoPlayer) -> Unit,
    listener: (ExoPlayer) -> Unit,
    textureView: (TextureView) -> Unit,
) {
    val context = LocalContext.current
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        listener(player)
        onReady(player)
        onDispose { player.release() }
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
