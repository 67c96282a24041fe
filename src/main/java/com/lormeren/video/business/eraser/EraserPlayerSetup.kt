/*
 * Kind 0 accepts a boolean and ignores it; any other kind sets an ExoPlayer to repeat its current
 * item indefinitely. Both return Unit.
 */
package com.lormeren.video.business.eraser

/** No-op boolean callback or player setup, selected by [kind]. */
class EraserPlayerSetup(val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                arg as Boolean
            }
            else -> {
                val player = arg as com.google.android.exoplayer2.ExoPlayer
                player.repeatMode = com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
            }
        }
        return Unit
    }
}
