/*
 * Orders EraserMaskFrame values ascending by frameId, exactly as EraserMaskFrameFirstComparator
 * does.
 */
package com.lormeren.video.business.eraser

import java.util.Comparator

/**
 * Sorts mask frames by frame id.
 */
class EraserMaskFrameSecondComparator : Comparator<EraserMaskFrame> {
    override fun compare(
        a: EraserMaskFrame,
        b: EraserMaskFrame
    ): Int {
        // Ties return 0, leaving any tie-break to the caller.
        return compareValues(a.frameId, b.frameId)
    }
}
