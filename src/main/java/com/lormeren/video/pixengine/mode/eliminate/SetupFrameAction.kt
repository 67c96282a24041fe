/*
 * Creates the mode's PEFrame from the host environment's origin image and routes its output
 * through EliminateFrameOutputAdapter to the callback. It then adds both tools' params to the
 * frame pipeline, configures the tools and prepares the frame.
 */
package com.lormeren.video.pixengine.mode.eliminate

import com.nordadex.pixrendercore.node.PEFrame
import app.edit.SubLayerFrameFunction

/**
 * Builds the frame at most once; does nothing if mode.frame is already set or the host has no
 * frame.
 */
internal class SetupFrameAction(
    private val mode: PEEliminateMode,
    private val callback: SubLayerFrameFunction
) : () -> Unit {
    override fun invoke() {
        val source = mode.peEnvironment
        if (null != mode.frame) {
            return
        }
        val sourceFrameFunction = source.frame
        if (null != sourceFrameFunction) {
            val vfcBaseImage = sourceFrameFunction.originImage.readBaseImage()

            val frame = PEFrame(source.peContext)
            // If the origin image cannot be read, the frame is still created and stored, only
            // without an image.
            vfcBaseImage?.let {
                frame.setupWithVFCBaseImage(it, true)
            }
            frame.setFrameOutputCallback(EliminateFrameOutputAdapter(callback))
            mode.frame = frame
            
            mode.frame?.pipeline?.apply {
                addParams(mode.eraser.overlayParams)
                addParams(mode.aiEliminateEffect.brushParams)
            }

            // The tools are configured after their params are in the pipeline and before the frame
            // is prepared.
            mode.eraser.release()
            mode.aiEliminateEffect.release()
            mode.frame?.prepare()
        }
    }
}
