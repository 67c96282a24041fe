/*
 * Holds the parameters for a Dukpay MWEB request that names a payment method. Each field is marked
 * @Submit; trade type and pay channel are fixed, while content, trace id and method come from the
 * constructor.
 */
package app.cashier

import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest
import kotlin.jvm.JvmField

/**
 * 指定支付方式的 Dukpay MWEB 请求参数
 *
 * @see MwebDukpayRequest
 */
class DukpayPaymentMethodRequest(
    @Submit
    @JvmField
    val content: String,
    traceId: String,
    paymentMethod: String,
) : BaseRequest() {

    /**
     * 交易类型
     */
    @Submit
    @JvmField
    val trade_type: String = "MWEB"

    /**
     * Copies the constructor's traceId under the submitted name business_trace_id.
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

    /**
     * This field is the only one MwebDukpayRequest does not have.
     */
    @Submit
    @JvmField
    val payment_method: String = paymentMethod
}
