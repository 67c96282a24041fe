/*
 * Turns a payment-result query into the flow's outcome. Only resultCode 1 counts as paid: the
 * transaction id is wrapped in PayInfoData, loading is hidden, and successCallback is called once
 * and then cleared. Any other code, or a request failure, goes through onRequestError.
 */
package com.renvozo.mtgplaysub.flow

import billing.model.ErrorData2
import billing.model.PayInfoData
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub

class PayQueryCallback(val flow: CashierFlow) : MTSub.ApiCallback<Any> {
  override fun onCallback(obj: Any) {
    val listener = obj as PayResultListener
    if (listener.resultCode == 1) {
      val data = PayInfoData(listener.transactionId.toString(), "支付成功", "")
      flow.hideRequestLoading()
      flow.successCallback?.onCallback(data)
      flow.successCallback = null
    } else {
      flow.onRequestError(ErrorData2("10000", "查询支付结果失败"))
    }
  }

  override fun onFailed2(data: ErrorData2) {
    flow.onRequestError(data)
  }

  override fun isHandled(): Boolean = false
}
