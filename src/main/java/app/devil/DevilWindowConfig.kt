/*
 * Holds the display mode, text size and alpha for the Devil window.
 */
package app.devil

import com.nordadex.androidx.arch.core.devil.DevilWindowMode

data class DevilWindowConfig(
    val mode: DevilWindowMode,
    val textSize: Int,
    val alpha: Float
)
