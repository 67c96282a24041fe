/*
 * Single-argument callback switched by kind: kind 0 casts the argument to Long and seeks the
 * player there, while other kinds write the argument's bounds within the root layout into a shared
 * state.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class SeekAction(
    private val captured: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val screen = captured as VideoEnhanceScreen
                screen.enhanceStateHolder.seekTo(p1 as Long)
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val l = captured as MutableState<Any?>
                val coords = p1 as LayoutCoordinates
                // Replacing the value lets any composable reading this state see the new bounds.
                l.value = coords.boundsInRoot()
                Unit
            }
        }
    }
}
