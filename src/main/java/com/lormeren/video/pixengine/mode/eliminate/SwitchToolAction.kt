/*
 * Rearranges the frame pipeline's params when a switch involves an OverlayMaskEffect, then
 * reconfigures the current eraser and prepares the frame. For the overlay eraser it also logs the
 * attach state and the undo and redo state.
 */
package com.lormeren.video.pixengine.mode.eliminate

import com.lormeren.video.business.save.SaveStateDispatchAction
import com.nordadex.konnect.logger.Logger
import app.edit.ToolMode
import logging.LoggerProvider

internal class SwitchToolAction(
    private val mode: PEEliminateMode,
    private val previousTool: ToolMode,
    private val nextTool: ToolMode
) : () -> Unit {
    override fun invoke() {
        // Without a frame or pipeline the switch does nothing, not even release.
        val frame = mode.frame ?: return
        val pipeline = frame.pipeline ?: return
        // Only the first matching branch runs; when neither tool is an OverlayMaskEffect the
        // pipeline is left as it is.
        when {
            previousTool is OverlayMaskEffect -> {
                pipeline.removeParams(mode.eraser.overlayParams)
                pipeline.removeParams(mode.aiEliminateEffect.brushParams)
                pipeline.addParams(previousTool.overlayParams)
            }
            nextTool is OverlayMaskEffect -> {
                pipeline.removeParams(nextTool.overlayParams)
                pipeline.addParams(mode.eraser.overlayParams)
                pipeline.addParams(mode.aiEliminateEffect.brushParams)
            }
        }
        mode.currentEraser.release()
        mode.frame?.prepare()

        if (mode.currentEraser is OverlayEraseTool) {
            val overlayParams = mode.eraser.overlayParams
            // Each value is read inside runCatching, so a throwing getter logs its error text
            // instead of stopping the action.
            Logger.debug(
                LoggerProvider.logger(),
                "EraserSwitch",
                SaveStateDispatchAction(
                    runCatching { overlayParams.isAttach }.getOrElse { "err: $it" },
                    1,
                    runCatching { overlayParams.gestureDeliver.canUndo() }.getOrElse { "err: $it" },
                    runCatching { overlayParams.gestureDeliver.canRedo() }.getOrElse { "err: $it" },
                ) as () -> String
            )
        }
    }
}
