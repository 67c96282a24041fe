package com.renvozo.iab.googlepay.internal.network.request

import android.content.Context
import api.ApiCallback
import app.network.ApiRequest
import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest

/** Creates the payment server's order for a Google Play product before the purchase flow starts. */
class GoogleCreateOrderRequest private constructor(builder: Builder) : BaseRequest() {
    @Submit val product_id: String? = builder.productId
    @Submit val out_trade_id: String? = builder.outTradeId
    @Submit val merchant_id: Long = builder.merchantId
    @Submit val gid: String? = builder.gid
    @Submit val trace_id: String? = builder.traceId
    @Submit val uid: String? = builder.uid
    @Submit val price: String? = builder.price
    @Submit val price_amount_micros: Long = builder.priceAmountMicros
    @Submit val price_currency_code: String? = builder.priceCurrencyCode
    @Submit val title: String? = builder.title
    @Submit val description: String? = builder.description
    @Submit val server_notify_url: String? = builder.serverNotifyUrl
    @Submit val type: String? = builder.type

    /** Without a context (the buying activity is gone) no order is made: the callback gets the error. */
    fun googlePlayCreateOrder(context: Context?, callback: ApiCallback<PaymentParamsInfo>) {
        if (context == null) {
            callback.onError(IllegalStateException("no context for the create order request"))
            return
        }
        call(ApiRequest(context, callback, generateParams(context), true, null),
            "google/order/create", PaymentParamsInfo::class.java)
    }

    class Builder {
        var productId: String? = null
        var outTradeId: String? = null
        var merchantId: Long = 0L
        var gid: String? = null
        var traceId: String? = null
        var uid: String? = null
        var price: String? = null
        var priceAmountMicros: Long = 0L
        var priceCurrencyCode: String? = null
        var title: String? = null
        var description: String? = null
        var serverNotifyUrl: String? = null
        var type: String? = null

        fun setProductId(value: String?) = apply { productId = value }
        fun setOutTradeId(value: String?) = apply { outTradeId = value }
        fun setMerchantId(value: Long) = apply { merchantId = value }
        fun setGid(value: String?) = apply { gid = value }
        fun setTraceId(value: String?) = apply { traceId = value }
        fun setUid(value: String?) = apply { uid = value }
        fun setPrice(value: String?) = apply { price = value }
        fun setPriceAmountMicros(value: Long) = apply { priceAmountMicros = value }
        fun setPriceCurrencyCode(value: String?) = apply { priceCurrencyCode = value }
        fun setTitle(value: String?) = apply { title = value }
        fun setDescription(value: String?) = apply { description = value }
        fun setServerNotifyUrl(value: String?) = apply { serverNotifyUrl = value }
        fun setType(value: String?) = apply { type = value }

        fun build(): GoogleCreateOrderRequest = GoogleCreateOrderRequest(this)
    }
}
