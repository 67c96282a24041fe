/*
 * Forwards a touch cancel to the segment gesture deliverer, throwing when none is set.
 */
package com.lormeren.video.pixengine.mode.segment

class TouchCancelAction(private val mode: PESegmentMode) : () -> Unit {

    override fun invoke() {
        val gestureDeliver = mode.segmentParams.gestureDeliver!!
        gestureDeliver.touchCancel()
    }
}
