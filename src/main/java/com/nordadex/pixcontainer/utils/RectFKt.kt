/*
 * Returns a copy of this rect scaled uniformly and centered in outRect; 100x50 into 200x200 gives
 * 0,50,200,150.
 */
package com.nordadex.pixcontainer.utils

import android.graphics.Matrix
import android.graphics.RectF

fun RectF.mapRectToRect(outRect: RectF): RectF {
    val dstRect = RectF(this)
    val matrix = Matrix()
    matrix.setRectToRect(this@mapRectToRect, outRect, Matrix.ScaleToFit.CENTER)
    matrix.mapRect(dstRect, this@mapRectToRect)
    return dstRect
}
