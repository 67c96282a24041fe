/*
 * Base node that exposes an empty double-tap hook for subclasses to override.
 */
package com.nordadex.pixcontainer

import android.view.MotionEvent

open class DoubleTapListener: ContainerNode() {
    open fun onDoubleTap(downEvent: MotionEvent, upEvent: MotionEvent){

    }
}
