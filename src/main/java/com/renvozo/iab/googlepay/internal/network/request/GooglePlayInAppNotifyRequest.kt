package com.renvozo.iab.googlepay.internal.network.request

import android.content.Context
import api.ApiCallback
import app.network.ApiRequest
import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest

/** Tells the payment server of a finished one-time Google Play purchase (its receipt and signature). */
class GooglePlayInAppNotifyRequest(
    @Submit val order_id: String?,
    @Submit val gid: String?,
    @Submit val receipt: String?,
    @Submit val signature: String?,
    @Submit val uid: String?,
    @Submit val extra_info: String?
) : BaseRequest() {

    fun googlePlayNotify(context: Context, callback: ApiCallback<PaymentParamsInfo>) {
        call(ApiRequest(context, callback, generateParams(context), false, null),
            "google/in_app/notify", PaymentParamsInfo::class.java)
    }
}
