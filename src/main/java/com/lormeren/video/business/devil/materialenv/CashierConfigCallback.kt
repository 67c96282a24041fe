/*
 * A single function object whose action depends on type: with 0 it passes the argument as a String
 * to the delegate function, and otherwise it reports the delegate throwable's message to a
 * PayCallback.
 */
package com.lormeren.video.business.devil.materialenv

import com.renvozo.iab.googlepay.PayCallback

class CashierConfigCallback(
    val delegate: Any,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                (delegate as (String) -> Unit)(p1 as String)
            }

            else -> {
                (p1 as PayCallback).onFailed(
                    (delegate as Throwable).message ?: "Dukpay cashier config request failed"
                )
            }
        }
    }
}
