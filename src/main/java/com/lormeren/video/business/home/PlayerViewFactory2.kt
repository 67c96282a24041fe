package com.lormeren.video.business.home

import android.content.Context
import android.view.TextureView
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.rmbg.PlayerStateListener
import com.google.android.exoplayer2.ExoPlayer

/**
 * kind selects the branch, and the context and player fields are reused. For kind 0 they hold a
 * Context and an ExoPlayer. For kind 1 they hold two MutableStates.
 */
class PlayerViewFactory2 private constructor(
    val kind: Int,
    val callback: Function1<Any, Unit>,
    val context: Any?,
    val player: Any?
) : Function1<Any, Any> {

    // (Context, ExoPlayer, Function1) -> TextureView
    constructor(
        context: Context,
        player: ExoPlayer,
        callback: Function1<Any, Unit>
    ) : this(
        kind = 0,
        callback = callback,
        context = context,
        player = player
    )

    // (Function1, MutableState, MutableState) -> Unit
    constructor(
        callback: Function1<Any, Unit>,
        playerState: MutableState<*>,
        duration: MutableState<*>
    ) : this(
        kind = 1,
        callback = callback,
        context = playerState,
        player = duration
    )

    /**
     * kind 0 ignores param and returns the new view. The other kind requires param to be an ExoPlayer and
     * returns Unit.
     */
    override operator fun invoke(param: Any): Any {
        when (this.kind) {
            0 -> {
                // Create a TextureView and attach it to the player
                val context = this.context as Context
                val player = this.player as ExoPlayer

                val textureView = TextureView(context)
                player.setVideoTextureView(textureView)

                // Create LayoutParams with MATCH_PARENT
                val layoutParams = FrameLayout.LayoutParams(-1, -1)
                textureView.setLayoutParams(layoutParams)

                // Call callback with the view
                this.callback.invoke(textureView)

                // Return the TextureView
                return textureView
            }
            else -> {
                // Configure the player, register the listener and store the player
                val playerState = this.context as MutableState<Any?>
                // This state ends up holding the player itself, not a number.
                val duration = this.player as MutableState<Any?>
                val player = param as ExoPlayer

                // The callback sees the player only after this call and before the listener is
                // registered or the state is updated.
                player.setVideoScalingMode(1)

                // Call callback with the player
                this.callback.invoke(player)

                // playerState.value must already be a PlayerStateListener here. A null value or
                // another type throws.
                player.addListener(playerState.value as PlayerStateListener)

                // Set duration's value to the player
                duration.value = player

                return Unit
            }
        }
    }
}
