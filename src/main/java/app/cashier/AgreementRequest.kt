/*
 * Holds the content, trace id and payment method for the agreement call, made in mode 2 against
 * payment/cashier/agreement.json.
 */
package app.cashier

import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest

import kotlin.jvm.JvmField

class AgreementRequest(
    @field:Submit @JvmField val content: String,
    @field:Submit @JvmField val business_trace_id: String,
    @field:Submit @JvmField val payment_method: String
) : BaseRequest() {
    @Submit
    @JvmField
    val trade_type = "MWEB"

    @Submit
    @JvmField
    val pay_channel = "dukpay"
}
