/*
 * Kind 0 copies a Boolean p1 into the screen's segmentEnabled state. Other kinds post
 * HideSystemBarsRunnable to the target view and return a ViewCallbackRemover that pairs the view
 * with that runnable.
 */
package com.lormeren.video.business.magic.background

import android.view.View
import com.lormeren.video.business.whacky.HideSystemBarsRunnable
import com.lormeren.video.business.whacky.ViewCallbackRemover

class ViewOrStateHandler(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val state = target as MagicBackgroundScreen
            state.stateHolder.peSegmentStateHolder.segmentEnabled.value = p1 as Boolean;
            Unit
        }
        else -> {
            // Body of a DisposableEffect: p1 is its scope, the result disposes the posted runnable
            val view = target as View
            val ref = HideSystemBarsRunnable(view)
            // Posting queues the runnable on the view's UI thread to run later, rather than inside
            // this call.
            view.post(ref)

            ViewCallbackRemover(view, ref)
        }
    }
}
