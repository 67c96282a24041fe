/*
 * Base node with empty tap hooks for subclasses to override: down, up with its down event, single
 * tap, and extra pointers.
 */
package com.nordadex.pixcontainer

import android.view.MotionEvent

open class TapListener: ContainerNode() {
    open fun onTapDown(downEvent: MotionEvent){

    }

    open fun onTapUp(downEvent: MotionEvent, upEvent: MotionEvent){

    }

    open fun onSingleTap(downEvent: MotionEvent){

    }

    open fun onPointerDown(event: MotionEvent){

    }

    open fun onPointerUp(event: MotionEvent){

    }
}
