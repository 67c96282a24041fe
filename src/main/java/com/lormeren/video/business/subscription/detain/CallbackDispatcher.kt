package com.lormeren.video.business.subscription.detain

import com.renvozo.iab.googlepay.PayCallback

// Kind 0 accepts a reason and does nothing; any other kind reports an empty payment payload
class CallbackDispatcher(
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The cast still runs, so a null or non-Reason value throws here.
            0 -> value as Reason
            else -> (value as PayCallback).onFailed("Dukpay content is empty")
        }
    }
}
