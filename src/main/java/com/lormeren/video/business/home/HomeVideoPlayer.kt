@file:JvmName("HomeVideoPlayerKt")

package com.lormeren.video.business.home

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The main-thread handler the players are released on, after the work already posted to it.
 */
@JvmField
val mainHandler = Handler(Looper.getMainLooper())

/**
 * Plays the local or asset video at [videoUri] from the start, once. See [RealVideoPlayer] for the
 * callbacks; the player lives as long as the uri stays the same.
 */
@Composable
fun UriVideoPlayer(
    modifier: Modifier,
    videoUri: Uri,
    onIsVideoLoadCompleteChanged: (Boolean) -> Unit = {},
    onPlayFinished: () -> Unit = {},
    onPlayerSizeChange: (Float) -> Unit = {},
    playerViewLayoutParams: (PlayerView) -> Unit = PlayerViewClickIgnorer(),
    repeatMode: (ExoPlayer) -> Unit = PlayerStopAction(),
    onPlayerCreated: (ExoPlayer) -> Unit = PlayerIgnoreAction(),
) {
    val context = LocalContext.current
    val player = remember(videoUri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            playWhenReady = true
            prepare()
        }
    }
    RealVideoPlayer(
        modifier,
        player,
        onIsVideoLoadCompleteChanged,
        onPlayFinished,
        onPlayerSizeChange,
        playerViewLayoutParams,
        repeatMode,
        onPlayerCreated,
    )
}

/**
 * Shows [player] in a PlayerView without controls. [onIsVideoLoadCompleteChanged] gets true at each
 * rendered first frame and false when the player is let go; [onPlayFinished] runs when playback
 * ends; [onPlayerSizeChange] gets the video's width over height; [playerViewLayoutParams] may
 * adjust the view once it is built; [repeatMode] configures the player (the default scales the
 * video to fit) before [onPlayerCreated] receives it. The player pauses and resumes with the
 * screen's lifecycle and is released when it leaves the composition.
 */
@Composable
fun RealVideoPlayer(
    modifier: Modifier,
    player: ExoPlayer,
    onIsVideoLoadCompleteChanged: (Boolean) -> Unit,
    onPlayFinished: () -> Unit,
    onPlayerSizeChange: (Float) -> Unit,
    playerViewLayoutParams: (PlayerView) -> Unit,
    repeatMode: (ExoPlayer) -> Unit,
    onPlayerCreated: (ExoPlayer) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState = remember { mutableStateOf<Lifecycle.Event?>(null) }
    val onEndedState = remember { mutableStateOf(onPlayFinished) }
    onEndedState.value = onPlayFinished
    val onSizeState = rememberUpdatedState(onPlayerSizeChange)
    val onCreatedState = rememberUpdatedState(onPlayerCreated)
    val listenerState = remember(player) {
        mutableStateOf(PlaybackStateListener(onIsVideoLoadCompleteChanged, onEndedState))
    }
    LaunchedEffect(player) {
        repeatMode(player)
        PlayerCreatedCallback(onCreatedState, player).invoke(this)
    }
    DisposableEffect(player) {
        player.addListener(listenerState.value)
        ProjectEffectFactory(player, onIsVideoLoadCompleteChanged, listenerState).invoke(this)
    }
    DisposableEffect(player) {
        val sizeListener = FirstVideoSizeListener(player, onSizeState)
        player.addListener(sizeListener)
        PlayerListenerDisposable(player, sizeListener)
    }
    DisposableEffect(lifecycleOwner, player, effect = PlayerLifecycleEffect(lifecycleOwner, player, { true }, lifecycleState))
    AndroidView(
        modifier = modifier,
        factory = PlayerViewFactory(context, player, playerViewLayoutParams),
        // The view is built once; a new player (a new uri) is handed to it here.
        update = { view -> view.player = player; PlayerViewUpdater(player, { true }, lifecycleState)(view) },
    )
}

/**
 * Shows [player] in a TextureView. [onReady] and [listener] receive the player and [textureView]
 * the view once it is built; [onPlayFinished] runs when playback ends; the player repeats as
 * [repeatMode] says and plays on resume while [shouldPlay] says so. The caller owns the player.
 */
@Composable
fun TextureRealVideoPlayer(
    modifier: Modifier,
    player: ExoPlayer,
    onReady: (ExoPlayer) -> Unit,
    onPlayFinished: () -> Unit,
    listener: (ExoPlayer) -> Unit,
    textureView: (TextureView) -> Unit,
    repeatMode: Int,
    shouldPlay: () -> Boolean,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState = remember { mutableStateOf<Lifecycle.Event?>(null) }
    val onEndedState = remember { mutableStateOf(onPlayFinished) }
    onEndedState.value = onPlayFinished
    LaunchedEffect(player, repeatMode) {
        TextureRepeatModeSetter(player, repeatMode).invoke(this)
    }
    DisposableEffect(player) {
        val endedListener = PlaybackStateListener({ _: Boolean -> }, onEndedState)
        player.addListener(endedListener)
        listener(player)
        onReady(player)
        onDispose { player.removeListener(endedListener) }
    }
    DisposableEffect(lifecycleOwner, player, effect = PlayerLifecycleEffect(lifecycleOwner, player, shouldPlay, lifecycleState))
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            TextureView(viewContext).also {
                player.setVideoTextureView(it)
                textureView(it)
            }
        },
        update = TextureViewLifecycleHandler(player, shouldPlay, lifecycleState),
    )
}

/**
 * The first onboarding clip, full size, as a preview.
 */
@Preview
@Composable
fun VideoPlayerPreview() {
    HomeContent()
}

@Composable
fun HomeContent() {
    UriVideoPlayer(
        Modifier.fillMaxSize(),
        Uri.parse("/android_asset/onboarding_videos/onboarding_repair_2.mp4"),
    )
}

/**
 * Reports the video's width over height (with the pixel aspect ratio) to the size callback the
 * state holds, for every size with both sides known.
 */
class FirstVideoSizeListener(
    private val player: ExoPlayer,
    private val state: State<*>,
) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            @Suppress("UNCHECKED_CAST")
            (state.value as (Float) -> Unit)(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height)
        }
    }
}
