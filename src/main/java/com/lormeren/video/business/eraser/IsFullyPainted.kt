/*
 * Checks whether a snapshot mask is fully painted; holder state is not read.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap

suspend fun EraserVideoStateHolder.isFullyPainted(snapshot: Bitmap): Boolean {
    return snapshot.isFullyPaintedMask()
}
