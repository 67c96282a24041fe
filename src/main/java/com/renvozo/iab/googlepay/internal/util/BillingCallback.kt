package com.renvozo.iab.googlepay.internal.util

import app.billing.LinkedListCallback
import billing2.SkuBean
import java.util.LinkedList

/**
 * Hands product-details results to [delegate] on the main thread, whatever thread the billing
 * client answered on. A null delegate drops them.
 */
class BillingCallback(private val delegate: LinkedListCallback?) : LinkedListCallback {

    override fun onLinkedListLoaded(list: LinkedList<SkuBean>) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onLinkedListLoaded(list) })
        }
    }

    override fun onError(code: Int, message: String?) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onError(code, message) })
        }
    }
}
