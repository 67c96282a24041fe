/*
 * Receives Dukpay cashier events for one flow. onPayStart stamps the start time and sends the
 * touch-off event only while payHandler.initialized is false, then sets it true. Repeated start
 * events in one launch therefore send at most one event. Cancel and failure first unregister the
 * lifecycle callbacks, then report through flow.onRequestError with code 20004 or 30000.
 */
package com.renvozo.mtgplaysub.flow

import app.analytics.SubStatistics
import billing.model.ErrorData2
import com.renvozo.iab.googlepay.PayCallback as GooglePayListener

class PayEventListener(
  val flow: CashierFlow,
  val payHandler: PayHandler
) : GooglePayListener {

  override fun onPayStart() {
    flow.startTimeMillis = System.currentTimeMillis()
    val show = payHandler.initialized
    if (!show) {
      val traceId = flow.request.traceId
      val staticsParams = flow.staticsParams
      val map = HashMap<String, String>(staticsParams)
      map["pay_channel"] = "dukpay"
      SubStatistics.sendEventWithParams(
        "vip_halfwindow_pay_touchoff",
        trace_id = traceId, customParams = map
      )
    }
    payHandler.initialized = true
  }

  override fun onCancel() {
    // 反注册监听
    payHandler.unregisterDukpayCallbacks(flow.hostActivity)
    flow.onRequestError(ErrorData2("20004", "用户主动取消"))
  }

  override fun onFailed(message: String) {
    // 反注册监听
    payHandler.unregisterDukpayCallbacks(flow.hostActivity)
    flow.onRequestError(ErrorData2("30000", message))
  }
}
