/*
 * Handles the response to a request whose data is a JSON object by looking for a checkout URL in
 * it. Every outcome posts a BaseWindowDialog for the listener through MainThreadExecutor. When a
 * URL is found, the dialog's runnable opens the Dukpay checkout page in the activity. When no URL
 * is found, or an API exception or other error arrives, a different runnable is posted instead.
 */
package app.cashier

import androidx.fragment.app.FragmentActivity
import api.ApiCallback
import com.lormeren.video.EnhanceConfigurer
import com.lormeren.video.business.ralmevel.RalmeVelDualLambda
import com.google.gson.JsonObject
import com.renvozo.iab.googlepay.internal.dukpay.DukpayCheckoutLauncher
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor
import com.renvozo.mtgplaysub.flow.PayEventListener

class CheckoutUrlCallback(
    private val listener: PayEventListener,
    private val activity: FragmentActivity,
) : ApiCallback<JsonObject>() {

    override fun onSuccess(t: BaseResponse<JsonObject>) {
        // With allowHttpOnly false, a bare string in data is not taken as the URL itself. Only
        // objects, arrays and strings that parse as JSON objects are searched, so the URL comes
        // from the extractor's key lists.
        val checkoutUrl = PayUrlExtractor.extractUrl(t.data, allowHttpOnly = false)
        if (checkoutUrl == null) {
            MainThreadExecutor.post(
                BaseWindowDialog(
                    listener = listener,
                    runnable = EnhanceConfigurer(type = 1),
                ),
            )
            return
        }
        MainThreadExecutor.post(
            BaseWindowDialog(
                listener = listener,
                runnable = { callback ->
                    if (activity.isFinishing || activity.isDestroyed) {
                        callback.onFailed("Activity is not available")
                        return@BaseWindowDialog Unit
                    }
                    if (DukpayCheckoutLauncher.launch(activity, checkoutUrl)) {
                        callback.onPayStart()
                    } else {
                        callback.onFailed("Dukpay checkout page unavailable")
                    }
                },
            ),
        )
    }

    override fun onApiException(e: ApiException) {
        MainThreadExecutor.post(
            BaseWindowDialog(
                listener = listener,
                runnable = RalmeVelDualLambda(e, kind = 1),
            ),
        )
    }

    override fun onError(e: Throwable) {
        MainThreadExecutor.post(
            BaseWindowDialog(
                listener = listener,
                runnable = { callback ->
                    callback.onFailed(e.message ?: "Dukpay pay params request failed")
                },
            ),
        )
    }
}
