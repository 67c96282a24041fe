/*
 * Holds the parameters for a Dukpay MWEB request without a payment method. Content and trace id
 * come from the caller, while trade type MWEB and pay channel dukpay are fixed; every field is
 * marked @Submit.
 */
package app.cashier

import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest
import kotlin.jvm.JvmField

/**
 * Dukpay MWEB 请求参数
 *
 * @see DukpayPaymentMethodRequest
 */
class MwebDukpayRequest(
    @Submit
    @JvmField
    val content: String,
    traceId: String,
) : BaseRequest() {

    /**
     * 交易类型
     */
    @Submit
    @JvmField
    val trade_type: String = "MWEB"

    /**
     * The constructor's traceId is kept only here, under the submitted name.
     */
    @Submit
    @JvmField
    val business_trace_id: String = traceId

    /**
     * 支付渠道
     */
    @Submit
    @JvmField
    val pay_channel: String = "dukpay"
}
