/*
 * Adapts the recharge half window's Callback2 events into one Boolean result. onClose marks the
 * shared flag true, and onDestroyed resets MtsubEntry's purchase throttle, then passes the flag to
 * the optional callback once the activity is at least started.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class CreditPurchaseHalfWindowCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val activity: FragmentActivity,
    private val paySuccess: Ref.BooleanRef,
) : RechargeHalfWindowFragment.Callback2 {
    override fun onViewReady() = Unit
    override fun onClose() {
        paySuccess.element = true
    }

    override fun onError(errorData: ErrorData2) = Unit
    override fun onDestroyed() {
        // Zeroing the time lets the next purchase request pass MtsubEntry's three-second check at
        // once.
        MtsubEntry.lastPurchaseClickTime = 0L
        val cb = callback ?: return
        // The launch runs in the activity's lifecycle scope and waits for STARTED, so the callback
        // never runs while the activity is stopped.
        activity.lifecycleScope.launch {
            activity.lifecycle.withStarted {
                cb(paySuccess.element)
            }
        }
    }
}
