/*
 * Request carrying content and trace id, with the trade type fixed; it has no payment method
 * field.
 */
package app.cashier

import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest

import kotlin.jvm.JvmField

class TradeRequest(
    @field:Submit @JvmField val content: String,
    @field:Submit @JvmField val business_trace_id: String
) : BaseRequest() {
    @Submit
    @JvmField
    val trade_type = "MWEB"
}
