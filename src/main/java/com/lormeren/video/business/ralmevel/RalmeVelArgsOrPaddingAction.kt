/*
 * Does one of two jobs, chosen by kind, and casts argument and extra to the types that job needs.
 * Kind 0 writes the project id and the analytics source as encoded strings into the UrlArgsBuilder
 * passed to invoke. Any other kind copies the padding RectF onto the screen's canvas container. A
 * wrong type throws ClassCastException.
 */
package com.lormeren.video.business.ralmevel

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import app.navigation.args.UrlArgsBuilder
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.nordadex.pixcontainer.PECanvasContainer

class RalmeVelArgsOrPaddingAction(
    private val kind: Int,
    private val argument: Any,
    private val extra: Any,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val projectId = argument as String
                val analyticsFrom = extra as String
                val builder = value as UrlArgsBuilder
                builder.putEncodedString("projectId", projectId)
                builder.putEncodedString("dayu_from", analyticsFrom)
            }
            else -> {
                val paddingState = argument as MutableState<RectF>
                val screen = extra as MagicBackgroundScreen
                val container = value as PECanvasContainer
                val padding = paddingState.value
                // Each write is a safe call, so nothing is set while canvasContainer is null. The
                // RectF is read once, so all four sides come from the same value.
                screen.canvasContainer?.canvasPaddingTop = padding.top
                screen.canvasContainer?.canvasPaddingLeft = padding.left
                screen.canvasContainer?.canvasPaddingRight = padding.right
                screen.canvasContainer?.canvasPaddingBottom = padding.bottom
            }
        }
    }
}
