/*
 * Checks the cashier configuration returned for a Dukpay payment. If it qualifies, this posts a
 * ShowDialogTask carrying the activity, listener, content, trace id, config and mode, with this
 * callback as its launcher. To qualify, the config must be present and list dukpay among its
 * payment methods, ignoring case. In modes 1 and 2 it must also have an ordered pay channel other
 * than dukpay. A failed check, an API exception or another error posts a BaseWindowDialog for the
 * listener instead, each with its own runnable.
 */
package app.cashier

import androidx.fragment.app.FragmentActivity
import api.ApiCallback
import com.lormeren.video.business.devil.materialenv.CashierConfigCallback
import com.lormeren.video.business.ralmevel.RalmeVelMultiLambda
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor
import com.renvozo.mtgplaysub.flow.PayEventListener

class DukpayPayCallback(
    private val mode: Int,
    private val listener: PayEventListener,
    private val activity: FragmentActivity,
    private val content: String,
    private val traceId: String,
) : ApiCallback<DukpayCashierConfigData>() {

    override fun onSuccess(t: BaseResponse<DukpayCashierConfigData>) {
        val payload = t.data
        // A null payload or a null payment list becomes an empty list, so none() is true and the
        // config is rejected.
        val methods = payload?.payment.orEmpty()
        if (payload == null || methods.none { it.equals("dukpay", ignoreCase = true) }) {
            MainThreadExecutor.post(
                BaseWindowDialog(
                    listener = listener,
                    runnable = InvalidConfigFailure(),
                ),
            )
            return
        }
        // Only modes 1 and 2 look at the ordered channels, and every other mode passes this step.
        // Example: mode 1 with ordered channels ["DUKPAY"] is rejected, while ["dukpay", "x"]
        // passes.
        val shouldFilterOrderedChannels = mode == 1 || mode == 2
        val orderedEnabled = if (shouldFilterOrderedChannels) {
            // In these modes at least one channel other than dukpay must be present
            payload.orderedPayChannels().any { !it.equals("dukpay", ignoreCase = true) }
        } else {
            true
        }
        if (!orderedEnabled) {
            MainThreadExecutor.post(
                BaseWindowDialog(
                    listener = listener,
                    runnable = InvalidConfigFailure(),
                ),
            )
            return
        }

        // After the first check, payload is known to be non-null here, and its payment list
        // contains dukpay.
        MainThreadExecutor.post(
            ShowDialogTask(
                activity = activity,
                callback = listener,
                launcher = this,
                content = content,
                traceId = traceId,
                config = payload,
                cashierMode = mode,
            ),
        )
    }

    override fun onApiException(e: ApiException) {
        MainThreadExecutor.post(
            BaseWindowDialog(
                listener = listener,
                runnable = RalmeVelMultiLambda(e, type = 2),
            ),
        )
    }

    override fun onError(e: Throwable) {
        MainThreadExecutor.post(
            BaseWindowDialog(
                listener = listener,
                runnable = CashierConfigCallback(e, type = 1),
            ),
        )
    }
}
