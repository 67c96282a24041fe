/*
 * Decides whether a pay action goes ahead. With no PayFlowListener, it logs "default_continue" and
 * calls onProceed at once. Otherwise it logs "invoked" and hands the decision to the listener's
 * requestPay through a PayProceedCallback.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsubxml.PayFlowListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object PayGate {
    fun request(
        gate: PayGate,
        flow: PayFlowListener?,
        product: ProductListData.ListData,
        transferData: ConcurrentHashMap<String, String>,
        onProceed: () -> Unit,
    ) {
        val analytics: (String, ProductListData.ListData) -> Unit = PayButtonAnalyticsCallback(gate)
        if (flow == null) {
            analytics("default_continue", product)
            onProceed()
            return
        }
        analytics("invoked", product)
        // Each request creates its own flag, so callbacks from different requests never share this
        // state.
        val ab = AtomicBoolean(false)
        flow.requestPay(product, transferData, PayProceedCallback(ab, analytics, product, onProceed))
    }
}
