package com.renvozo.iab.googlepay.internal.util

import app.billing.HistoryCallback
import com.android.billingclient.api.PurchaseHistoryRecord

/**
 * Hands the purchase-history results of a query on to the caller's callback on the main thread.
 */
class ConfigTypeToken(private val delegate: HistoryCallback?) : HistoryCallback {

    override fun onError(code: Int, message: String?) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onError(code, message) })
        }
    }

    override fun onHistoryLoaded(records: MutableList<PurchaseHistoryRecord>) {
        if (delegate != null) {
            MainThreadExecutor.post(Runnable { delegate.onHistoryLoaded(records) })
        }
    }
}
