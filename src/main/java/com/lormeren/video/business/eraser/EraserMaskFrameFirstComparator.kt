/*
 * Orders EraserMaskFrame values ascending by their frameId.
 */
package com.lormeren.video.business.eraser

import java.util.Comparator

/**
 * Sorts frame samples by frame id.
 */
class EraserMaskFrameFirstComparator : Comparator<EraserMaskFrame> {
    override fun compare(
        a: EraserMaskFrame,
        b: EraserMaskFrame
    ): Int {
        // Equal frameIds give 0, so stable sorts keep their input order.
        return compareValues(a.frameId, b.frameId)
    }
}
