/*
 * Shows a video preview from title and url arguments that are read lazily. onCreate leaves the
 * screen when either is null or empty, and otherwise sets black status and navigation bars inside
 * repeatOnResumed. The composable view remembers six state holders (play flag, position, duration,
 * player, seeking flag, listener) and passes them to PreviewScreenContent. The listener is built
 * from four of those same holders, so the listener and the content share them. While the play flag
 * is true, a 10 ms ticker copies the player's position into currentTime. The companion object is
 * the route, with two string arguments.
 */
package com.lormeren.video.business.preview

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.ralmevel.RalmeVelDispatchFunction
import com.lormeren.video.composable.AppScaffold
import com.google.android.exoplayer2.ExoPlayer
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.channels.ticker
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase

class VideoPreviewScreen : BasicScreen() {
    @JvmField
    val title = lazy(PreviewDispatchAction(this, 0))
    @JvmField
    val url = lazy(RalmeVelDispatchFunction(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = this.title.value as String?
        if (!title.isNullOrEmpty() && !(url.value as String?).isNullOrEmpty()) {
            repeatOnResumed {
                setStatusBarColorRes(R.color.color_FF000000, false)
                setNavigationBarColorRes(R.color.color_FF000000, true)
            }
        } else {
            // A missing title or url ends the screen at once, and no bar colors are set.
            navController.popBackStack()
        }
    }

    override fun onCreateView(): @Composable (() -> Unit) {
        return {
            val isPlaying = remember { mutableStateOf(false) }
            val currentTime = remember { mutableStateOf(0L) }
            val duration = remember { mutableStateOf(0L) }
            val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
            val isSeeking = remember { mutableStateOf(false) }
            // The listener is created once, from the holders declared above, so recompositions
            // keep the same listener instance.
            val playerListener = remember {
                mutableStateOf(PlayerStateListener(isPlaying, playerState, duration, currentTime))
            }

            // Because the effect sits inside this if, it leaves composition and is cancelled when
            // isPlaying turns false; turning true again starts a new ticker.
            if (isPlaying.value) {
                // Poll the playback position every 10 ms while playing
                LaunchedEffect(Unit) {
                    val ticker = ticker(10)
                    try {
                        val iterator = ticker.iterator()
                        while (iterator.hasNext()) {
                            iterator.next()
                            // With no player set yet, the position falls back to 0.
                            currentTime.value = playerState.value?.currentPosition ?: 0L
                        }
                    } finally {
                        // This runs when the ticker channel closes or the effect is cancelled.
                        // Cancelling it releases the ticker.
                        ticker.cancel(null)
                    }
                }
            }

            AppScaffold(
                content = { paddingValues ->
                    PreviewScreenContent(
                        this@VideoPreviewScreen,
                        playerListener,
                        playerState,
                        isPlaying,
                        duration = duration,
                        position = currentTime,
                        resumeAfterSeek = isSeeking,
                        paddingValues = paddingValues
                    )
                }
            )
        }
    }

    open class VideoPreviewRoute(
        path: String,
    ) : ScreenDestination<VideoPreviewScreen>(path) {
        /**
         * The title key here matches the one read by PreviewDispatchAction, and both arguments are
         * typed as strings.
         */
        override fun NavArgumentsBuilder.configure() {
            val stringType = NavTypeBase.stringType

            addArgument("video_preview_title", stringType)
            addArgument("video_preview_url", stringType)
        }
    }

    companion object : VideoPreviewRoute("video_preview") {
        /**
         * Exposes the companion itself, with path video_preview, as the route.
         */
        @JvmField
        val route = this
    }
}
