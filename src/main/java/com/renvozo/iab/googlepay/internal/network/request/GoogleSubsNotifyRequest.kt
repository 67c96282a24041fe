package com.renvozo.iab.googlepay.internal.network.request

import android.content.Context
import api.ApiCallback
import app.network.ApiRequest
import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.bean.SubsPaymentsInfo
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest

/** Tells the payment server of a Google Play subscription purchase (its original json). */
class GoogleSubsNotifyRequest(
    @Submit val gid: String?,
    @Submit val receipt: String?,
    @Submit val uid: String?,
    @Submit val extra_info: String?
) : BaseRequest() {

    /** A retry runs in the background: it shows no loading. */
    fun requestNotify(context: Context, callback: ApiCallback<SubsPaymentsInfo>, isRetry: Boolean) {
        call(ApiRequest(context, callback, generateParams(context), !isRetry, null),
            "google/subs/notify", SubsPaymentsInfo::class.java)
    }
}
