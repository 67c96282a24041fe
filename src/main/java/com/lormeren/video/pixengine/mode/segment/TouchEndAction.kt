/*
 * Ends a segment touch: maps the point into content coordinates, passes it on, then clears the
 * post-loading effect.
 */
package com.lormeren.video.pixengine.mode.segment

class TouchEndAction(private val mode: PESegmentMode, private val touchPoint: FloatArray) :
    () -> Unit {

    override fun invoke() {
        val canvasContainer = mode.peEnvironment.canvasContainer
        // The array is mapped in place, and raw view coordinates pass through when there is no
        // canvas container.
        canvasContainer?.mapPointsToContent(touchPoint)
        val gestureDeliver = mode.segmentParams.gestureDeliver!!
        gestureDeliver.touchEnd(touchPoint[0], touchPoint[1])
        mode.stateHolder.schedulePostLoadingEffect(false)
    }
}
