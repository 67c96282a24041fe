package com.renvozo.iab.googlepay.internal.network.request

import android.content.Context
import api.ApiCallback
import app.network.ApiRequest
import com.renvozo.iab.googlepay.internal.network.bean.SubsHistoryValidatorInfo
import com.renvozo.iab.googlepay.internal.network.request.base.BaseRequest
import com.renvozo.iab.googlepay.internal.util.GsonUtils

/** Asks the payment server which of the given subscription purchase tokens are still valid. */
class GoogleSubsHistoryValidatorRequest(val purchaseTokens: List<String>) : BaseRequest() {

    override fun generateParams(context: Context): HashMap<String, String> {
        val params = super.generateParams(context)
        params["purchase_tokens"] = GsonUtils.getGson().toJson(purchaseTokens)
        return params
    }

    fun requestSubsHistoryValidator(context: Context, callback: ApiCallback<SubsHistoryValidatorInfo>, showLoading: Boolean) {
        call(ApiRequest(context, callback, generateParams(context), showLoading, null),
            "google/subs/validate", SubsHistoryValidatorInfo::class.java)
    }
}
