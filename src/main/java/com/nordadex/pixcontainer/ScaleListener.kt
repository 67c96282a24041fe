/*
 * Base node with an empty hook that receives a scale factor and a focus point.
 */
package com.nordadex.pixcontainer

import android.graphics.PointF

open class ScaleListener : ContainerNode() {

    open fun onScale(scale: Float, focus: PointF) {
    }
}
