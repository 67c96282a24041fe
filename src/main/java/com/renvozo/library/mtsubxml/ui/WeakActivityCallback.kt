/*
 * Passes each Callback2 event on to an optional wrapped callback.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import billing.model.ErrorData2
import java.lang.ref.WeakReference

class WeakActivityCallback(private val parent: WeakReference<Activity>, val callback: RechargeHalfWindowFragment.Callback2?) : RechargeHalfWindowFragment.Callback2 {
    override fun onDestroyed() {
        callback?.onDestroyed()
        // The wrapped callback runs first, and then the weakly held activity is finished if it has
        // not been collected.
        parent.get()?.finish()
    }

    override fun onError(errorData: ErrorData2) {
        callback?.onError(errorData)
    }

    override fun onViewReady() {
        callback?.onViewReady()
    }

    override fun onClose() {
        callback?.onClose()
    }
}
