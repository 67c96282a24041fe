/*
 * Sends one argument to one of three handlers chosen by kind: 0 seeks the eraser timeline to a
 * time in milliseconds, 1 ends a trim range move on the watermark screen, and any other value
 * gates drawing on a boolean state. Every branch returns Unit.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen

/** Single-argument callbacks of the editor screens, selected by [kind]. */
class EraserMultiCallback(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = target as EraserVideoScreen
                val timeMs = arg as Long
                screen.stateHolder.seekTimeline(timeMs)
            }
            1 -> {
                val screen = target as VideoRemoveWatermarkScreen
                val moved = arg as Boolean
                screen.stateHolder.endMoveTrimRange(moved)
            }
            else -> {
                // Draws the content only while the state is true.
                @Suppress("UNCHECKED_CAST")
                val visible = target as MutableState<Boolean>
                // The state is read at draw time, so each draw uses its current value.
                val drawScope = arg as ContentDrawScope
                if (visible.value) {
                    drawScope.drawContent()
                }
            }
        }
        return Unit
    }
}
