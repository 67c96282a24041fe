/*
 * Holds the state of one checkout: the host activity, the request, timing stamps, the result
 * callbacks and a queue of sub-flows. Callbacks in this package write orderId and statusCode here
 * and report failures through onRequestError. Sub-flows move the queue forward with advanceChain.
 */
package com.renvozo.mtgplaysub.flow

import androidx.fragment.app.FragmentActivity
import app.flow.SubFlowQueue
import billing.model.ErrorData2
import billing.model.PayInfoData
import billing.model.PayResultListener
import billing.model.TransactionCreateReqData
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import billing2.PurchaseInfo
import java.util.AbstractList

class CashierFlow(
  val hostActivity: FragmentActivity,
  val request: TransactionCreateReqData,
  val sessionId: Long,
  val payPlatform: OwnPayPlatform?,
  val staticsParams: Map<String, String>,
) {

  var startTimeMillis: Long = 0L
  var lastEventMillis: Long = 0L
  var finishedMillis: Long = 0L

  var loadingCallback: MTSub.PayDialogCallback? = null
  var queryCallback: MTSub.ApiCallback<PayResultListener>? = null
  var successCallback: MTSub.ApiCallback<PayInfoData>? = null

  var handlerChain: SubFlowQueue<CashierFlow>? = null

  var orderId: String? = null

  var records: AbstractList<PurchaseInfo>? = null
  var billingResultEvent: MtLaunchBillingResultEvent? = null

  var statusCode: Int? = null

  var lastMessage: String = ""
  var cancelable: Boolean = true
  var lastState: Int = -1
  var enabled: Boolean = true

  // 是否是查询支付结果
  var isQueryFlow: Boolean = true

  var loadingStartMillis: Long = 0L
  fun hideRequestLoading() {
    LogUtils.log("hideRequestLoading")
    loadingCallback?.onDismiss(hostActivity)
  }

  /**
   * Dismisses the loading dialog first. The error then goes to exactly one callback: queryCallback
   * when isQueryFlow is true, otherwise successCallback. That reference is nulled so this path
   * cannot deliver to it a second time.
   */
  fun onRequestError(data: ErrorData2) {
    hideRequestLoading()

    if (isQueryFlow) {
      queryCallback?.onFailed2(data)
      queryCallback = null
      return
    }

    successCallback?.onFailed2(data)
    successCallback = null
  }

  var timeoutMs = 5000

  /**
   * Treats the head of subFlows as the finished step. It drops that entry and hands this flow to
   * the new head, so a sub-flow should call this only after its own work is done.
   */
  fun advanceChain() {
    // first clear the previous Flow.
    handlerChain?.subFlows?.removeFirstOrNull()

    // then process the next Flow.
    handlerChain?.subFlows?.first()?.process(this)
  }
}
