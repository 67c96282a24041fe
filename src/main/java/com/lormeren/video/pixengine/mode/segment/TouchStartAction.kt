/*
 * Begins a segment touch: sets up the brush and crop state from the current view, then sends the
 * start point, mapped into content coordinates, to the gesture deliverer.
 */
package com.lormeren.video.pixengine.mode.segment

import com.nordadex.pixcontainer.PECanvasContainer

class TouchStartAction(private val mode: PESegmentMode, private val touchPoint: FloatArray) : () -> Unit {

    override fun invoke() {
        val segmentParams = mode.segmentParams
        val brushModel = segmentParams.brushModel
        val canvasContainer: PECanvasContainer? = mode.getTool.canvasContainer
        // Falls back to a scale of 1 when there is no container or matrix.
        val viewScale = canvasContainer?.contentMatrix?.scaleX() ?: 1f
        brushModel.setViewScale(viewScale)
        // Paint and eraser share the tool's single brush size.
        segmentParams.brushModel.setPaintSize(mode.getTool.getBrushSize())
        segmentParams.brushModel.setEraserSize(mode.getTool.getBrushSize())
        // The crop rect is set before updateEffect so the effect uses the visible area.
        segmentParams.setSegmentCropRect(mode.computeVisibleRect())
        segmentParams.updateEffect()
        // The start point is mapped in place before it is handed on.
        mode.peEnvironment.canvasContainer?.mapPointsToContent(touchPoint)

        val gestureDeliver = segmentParams.gestureDeliver!!
        gestureDeliver.touchStart(touchPoint[0], touchPoint[1])
    }
}
