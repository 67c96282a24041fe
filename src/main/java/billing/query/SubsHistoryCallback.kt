/*
 * Handles the server's answer on which subscription tokens are still valid. It keeps the local
 * purchases whose token is in the valid list, appends the unacknowledged purchases that were never
 * sent, and passes the result to the outer callback. Every failure, whether missing data, an API
 * exception or any other throwable, is reported as code 26.
 */
package billing.query

import api.ApiCallback
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.bean.SubsHistoryValidatorInfo
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.LogUtils
import billing2.PurchaseInfo
import java.util.AbstractList
import java.util.ArrayList

class SubsHistoryCallback(
    val outer: SubsValidationCallback,
    val localPurchases: AbstractList<PurchaseInfo>,
    val unacknowledgedPurchases: ArrayList<PurchaseInfo>
) : ApiCallback<SubsHistoryValidatorInfo>() {

    override fun onResponse(response: BaseResponse<SubsHistoryValidatorInfo>) {
        val callback = outer.callback
        val validates = response.data
        if (validates == null) {
            callback.onError(26, "resp return data is null, $response")
            return
        }
        val validSubsToken: List<String> = validates.validSubsToken!!
        val validPurchases = arrayListOf<PurchaseInfo>()
        // For example, A (acknowledged, token valid), B (acknowledged, token not returned) and C
        // (unacknowledged) give [A, C]: validated purchases first, then the unacknowledged ones.
        for (purchase in localPurchases) {
            if (purchase.purchaseToken in validSubsToken) {
                validPurchases.add(purchase)
            }
        }
        validPurchases.addAll(unacknowledgedPurchases)
        callback.onListLoaded(validPurchases)
        LogUtils.logWithTag("", validates.toString())
    }

    override fun onApiException(e: ApiException) {
        val msg = "${e.code}:${e.message}"
        outer.callback.onError(26, msg)
    }

    override fun onError(e: Throwable) {
        val msg = e.toString()
        outer.callback.onError(26, msg)
    }
}
