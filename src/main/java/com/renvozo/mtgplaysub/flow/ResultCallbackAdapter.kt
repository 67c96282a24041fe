/*
 * Adapts a PayStatusData result to two plain lambdas. A successful status calls onSuccess. A
 * failed status becomes error 30000, and its message says the server blocked the purchase only in
 * the PRE environment. A request failure keeps its error code, but the server message is passed on
 * only in PRE; every other environment gets a generic purchase-failed text.
 */
package com.renvozo.mtgplaysub.flow

import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.PayStatusData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions

class ResultCallbackAdapter(
  val onSuccess: () -> Unit,
  val onError: (ErrorData2) -> Unit
) : MTSub.ApiCallback<Any> {
  override fun isHandled(): Boolean = false

  override fun onCallback(obj: Any) {
    val result = obj as PayStatusData
    if (result.isSuccess) {
      onSuccess()
    } else {
      val msg =
        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) "服务端阻断了购买"
        else "购买失败"
      onError(ErrorData2("30000", msg))
    }
  }

  override fun onFailed2(data: ErrorData2) {
    val msg =
      if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) data.message
      else "购买失败"
    onError(ErrorData2(data.errorCode, msg))
  }
}
