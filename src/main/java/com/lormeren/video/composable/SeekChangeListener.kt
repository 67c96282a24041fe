/*
 * Turns a slider fraction into a millisecond position and forwards it only when it moves more than
 * 100 from currentPos; 0.5 of 10000 gives 5000.
 */
package com.lormeren.video.composable

internal class SeekChangeListener(
    private val videoDuration: Long,
    private val currentPos: Long,
    private val onSeekChange: ((Long) -> Unit)?
) : (Float) -> Unit {
    override fun invoke(pos: Float) {
        val seekPos = (pos * videoDuration).toLong()
        if (kotlin.math.abs(seekPos - currentPos) > 100) {
            onSeekChange?.invoke(seekPos)
        }
    }
}
