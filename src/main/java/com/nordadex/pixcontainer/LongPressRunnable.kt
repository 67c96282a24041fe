/*
 * Runnable that, when run, makes each long-press listener of its detector visible, but only while
 * the detector holds a down event.
 */
package com.nordadex.pixcontainer

class LongPressRunnable(val detector: TouchGestureDetector):Runnable {
    override fun run() {
        detector.longPressListeners.forEach {
            // A null downEvent means no finger is recorded, so every iteration is skipped and no
            // listener is shown.
            if (detector.downEvent == null){
                return@forEach
            }
            it.visible = true
        }
    }
}
