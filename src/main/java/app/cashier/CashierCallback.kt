/*
 * Turns the backend reply into the next step: a pay page link found in the response data is handed
 * to AvailabilityCheck, while a missing link, a thrown error or an API error fails the dialog with
 * a backend code. Every outcome is posted through runOnMainThread, so the dialog is dismissed and
 * reported from the UI thread.
 */
package app.cashier

import api.ApiCallback
import com.google.gson.JsonObject
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse

// 处理后端响应与错误
internal class CashierCallback(
    private val dialog: CashierDialogFragment,
) : ApiCallback<JsonObject>() {
    override fun onSuccess(t: BaseResponse<JsonObject>) {
        // Null data and data without a link both end in the BACKEND_NO_URL failure.
        val url = t.data?.let { PayUrlExtractor.extractUrl(it, false) }
        if (url == null) {
            // 无支付页链接
            CashierDialogFragment.runOnMainThread(dialog) {
                dialog.finishWithFailure(PayCallbackCodes.BACKEND_NO_URL, "Dukpay payment url is empty")
            }
            return
        }
        CashierDialogFragment.runOnMainThread(dialog, AvailabilityCheck(dialog, url))
    }

    override fun onError(e: Throwable) {
        // 后端调用异常
        CashierDialogFragment.runOnMainThread(dialog) {
            dialog.finishWithFailure(PayCallbackCodes.BACKEND_ERROR, e.message ?: "Consume request failed")
        }
    }

    override fun onApiException(e: ApiException) {
        // 业务错误
        CashierDialogFragment.runOnMainThread(dialog) {
            dialog.finishWithFailure(
                PayCallbackCodes.BACKEND_ERROR,
                (e.message?.takeIf(String::isNotEmpty) ?: "Consume request failed"),
            )
        }
    }
}
