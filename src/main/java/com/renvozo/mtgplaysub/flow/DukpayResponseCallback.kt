/*
 * Handles the transaction-creation response for Dukpay. It records the transaction id and type on
 * the flow and rejects blank financial content. It then resets the PayHandler launch flags,
 * registers the lifecycle callbacks held in payHandler.dukpayCallbacks, hides the loading dialog
 * and opens the cashier. launchDukpayCashier chooses the request from the trade type: type 3 posts
 * to the cashier pay endpoint through CheckoutUrlCallback, and any other type queries the cashier
 * config endpoint through DukpayPayCallback. Both report through a PayEventListener, which
 * unregisters the lifecycle callbacks before forwarding a cancel or failure to the flow.
 */
package com.renvozo.mtgplaysub.flow

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.cashier.CheckoutUrlCallback
import app.cashier.DukpayCashierConfigData
import app.cashier.DukpayPayCallback
import app.cashier.EmptyContentTask
import app.cashier.MwebDukpayRequest
import app.cashier.TradeRequest
import app.network.ApiRequest as RequestCall
import billing.model.ErrorData2
import billing.model.TransactionCreateData
import com.lormeren.video.business.subscription.detain.CallbackDispatcher
import com.google.gson.JsonObject
import com.renvozo.iab.googlepay.PayCallback as GooglePayListener
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor
import com.renvozo.library.mtsub.MTSub
import java.util.UUID

class DukpayResponseCallback(
  val flow: CashierFlow,
  val payHandler: PayHandler
) : MTSub.ApiCallback<Any> {

  override fun onCallback(obj: Any) {
    // The cast throws ClassCastException if the callback delivers any other type.
    val response = obj as TransactionCreateData
    val orderId = response.transactionId
    val request = flow.request
    val context = flow.hostActivity
    flow.orderId = orderId
    flow.statusCode = response.transactionType

    // This returns before the lifecycle callbacks are registered, so this error leaves nothing to
    // unregister.
    if (response.financialContent.isBlank()) {
      flow.onRequestError(ErrorData2("30000", "Dukpay financial content is empty"))
      return
    }

    // These flags are reset for every launch. PayEventListener.onPayStart reads initialized to
    // send its touch-off event once per launch.
    payHandler.activityPaused = false
    payHandler.initialized = false
    payHandler.loadingShown = false
    // 注册 Dukpay 回调
    context.getApplication().registerActivityLifecycleCallbacks(
      payHandler.dukpayCallbacks.value as Application.ActivityLifecycleCallbacks
    )

    flow.hideRequestLoading()

    val content = response.financialContent
    var traceId = request.traceId
    // Dukpay 收银台类型
    val dukpayTradeType = when (request.productType) {
      1 -> 3
      2 -> 2
      else -> 3
    }

    // 跳转 Dukpay
    val callback = PayEventListener(flow, payHandler)
    launchDukpayCashier(context, content, traceId, dukpayTradeType, callback)
  }

  private fun launchDukpayCashier(
    context: FragmentActivity,
    financialContent: String,
    traceId: String,
    type: Int,
    callback: PayEventListener
  ) {
    LogUtils.log("[launchDukpayCashier] traceId = [$traceId]")

    // With no content, no request is made. EmptyContentTask is posted to the main thread with the
    // listener instead.
    if (TextUtils.isEmpty(financialContent)) {
      val callbackDispatcher = CallbackDispatcher(1)
      MainThreadExecutor.post(
        EmptyContentTask(callback, callbackDispatcher)
      )
      return
    }

    // A blank trace id is replaced with a random UUID, so both request types get a non-empty trace
    // id.
    val tempTraceId = if (traceId.isEmpty()) UUID.randomUUID().toString() else traceId
    val builder = if (type == 3) {
      MwebDukpayRequest(financialContent, tempTraceId)
    } else {
      TradeRequest(financialContent, tempTraceId)
    }

    if (type == 3) {
      val dukpayMwebCheckoutUrlCallback =
        CheckoutUrlCallback(callback, context)
      builder.call(
        RequestCall(
          context, dukpayMwebCheckoutUrlCallback,
          builder.generateParams(context), false, null
        ),
        "payment/cashier/pay.json",
        JsonObject::class.java
      )
    } else {
      // The non-Mweb path also passes the type, content and trace id to DukpayPayCallback, for use
      // after the config query returns.
      val callback2 = DukpayPayCallback(
        type, callback,
        context, financialContent, tempTraceId
      )
      builder.call(
        RequestCall(
          context, callback2,
          builder.generateParams(context), false, null
        ),
        "payment/cashier/config_query.json",
        DukpayCashierConfigData::class.java
      )
    }
  }

  /**
   * A failure to create the transaction skips the cashier and goes straight to the flow's error
   * routing.
   */
  override fun onFailed2(data: ErrorData2) {
    flow.onRequestError(data)
  }

  /**
   * Returning false means WeakActivityHolder keeps no reference to this callback.
   */
  override fun isHandled(): Boolean = false
}
