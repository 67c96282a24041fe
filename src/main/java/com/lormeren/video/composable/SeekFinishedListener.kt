/*
 * Adapts the optional seek-finished callback to a non-null lambda that skips null.
 */
package com.lormeren.video.composable

internal class SeekFinishedListener(
    private val onSeekFinished: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onSeekFinished?.invoke()
    }
}
