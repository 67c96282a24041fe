package com.lormeren.video.mediakit

import com.renvozo.library.mtmediakit.widget.DeformCompareView
import com.renvozo.library.mtmediakit.widget.constants.GestureAction

/** A compare-view transform listener that leaves the view as it is, whatever the gesture. */
class NoOpGestureListener : DeformCompareView.TransformListener {
    override fun onTransform(action: GestureAction?, scale: Float, offsetX: Float, offsetY: Float) = Unit
}
