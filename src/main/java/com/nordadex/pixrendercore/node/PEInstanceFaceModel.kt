/*
 * Immutable value holding a type code, rectangle, roll angle and point array for one face.
 */
package com.nordadex.pixrendercore.node

import android.graphics.PointF
import android.graphics.RectF

data class PEInstanceFaceModel(
    val type: Int,
    val rectF: RectF,
    val rollAngle: Float,
    val points: Array<PointF>
) {
}
