/*
 * Handles the response of a device-change check request. Response data is posted to the main
 * thread as a DeviceChangeRunnable together with the holder's manager. Both request errors and a
 * response without data end in onError, which only reports a statistics event carrying the error
 * text and the identifiers given at construction.
 */
package billing

import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.bean.DeviceChangeCheckData
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.ChangeStateHolder
import com.renvozo.iab.googlepay.internal.util.DeviceChangeRunnable
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor
import app.statistics.StatisticsHelper
import api.ApiCallback
import java.util.HashMap

class DeviceChangeCheckCallback(
    val callback: ChangeStateHolder,
    val type: Int,
    val uid: String,
    val gid: String,
    val purchaseToken: String
) : ApiCallback<DeviceChangeCheckData>() {
    override fun onSuccess(response: BaseResponse<DeviceChangeCheckData>) {
        val data = response.data
        // A response without data becomes an ApiException with the response code, so it is
        // reported like any other failure.
        if (data == null) {
            onError(ApiException(response.code, "unknown resp data null, $response"))
        } else {
            val deviceInfo = data.deviceInfo
            val manager = callback.manager
            MainThreadExecutor.post(DeviceChangeRunnable(manager, deviceInfo))
        }
    }

    override fun onError(e: Throwable) {
        // The labelled receiver lets the inner apply block read the error string while this refers
        // to the map.
        e.toString().apply msg@{
            HashMap<String, String>(8).apply {
                put("err_msg", this@msg)
                put("type", "$type")
                put("gid", this@DeviceChangeCheckCallback.gid)
                put("uid", this@DeviceChangeCheckCallback.uid)
                put("purchase_token", this@DeviceChangeCheckCallback.purchaseToken)
                StatisticsHelper.reportEvent("mtiab_google_dcc_request", this)
            }
        }
    }
}
