package com.renvozo.mtgplaysub.flow

import app.analytics.Logger2
import app.analytics.SubStatistics
import billing.model.ErrorData2
import billing.model.Job
import billing2.BillingParams
import billing2.PurchaseInfo
import billing2.SkuBean
import com.renvozo.library.mtsub.MTSub
import kotlin.jvm.internal.Ref

class SubscriptionQueryCallback(
  val purchaseInfo: PurchaseInfo,
  val productDetails: SkuBean,
  val requestBuilder: BillingParams.Builder,
  val callbackUrl: Ref.ObjectRef<String>,
  val flow: CashierFlow,
  val payHandler: PayHandler
) : MTSub.ApiCallback<Any> {

  override fun onCallback(obj: Any) {
    val job = obj as Job
    val json = purchaseInfo.json

    // 同一商品且非自动续订
    if (purchaseInfo.productId == productDetails.productDetails.productId &&
      !json.optBoolean("autoRenewing")
    ) {
      // The uid comes from the old purchase's JSON. optString returns an empty string when the key
      // is absent.
      requestBuilder.uid = json.optString("obfuscatedAccountId")
    }
    // 检查是否是升级降级场景
    else if (purchaseInfo.productId != productDetails.productDetails.productId) {
      if (!purchaseInfo.purchaseToken.isNullOrEmpty() &&
        json.optBoolean("autoRenewing") && callbackUrl.element.isNotEmpty()
      ) {
        val prorationMode: Int
        // For example, job.status 1 or 3 gives mode 5, and any other status, including 2, gives 6.
        if (job.status == 1 || job.status == 3) {
          prorationMode = 5
        } else {
          prorationMode = 6
        }
        Logger2.log("gps", "pm=$prorationMode")
        requestBuilder.uid = json.optString("obfuscatedAccountId")
        // The old product id, token and mode are set together, so a launch either carries the
        // whole replacement or none of it.
        requestBuilder.replaceSku = purchaseInfo.productId
        requestBuilder.replacePurchaseToken = purchaseInfo.purchaseToken
        requestBuilder.replaceProrationMode = prorationMode
      }
    }

    SubStatistics.trackGooglePayStart(
      googlePayInitResult = flow.cancelable,
      googlePlayVersion = flow.lastState.toString(),
      skuBean = productDetails.toString(),
      isSubType = true,
      traceId = flow.request.traceId
    )

    payHandler.launchBilling(productDetails, flow.hostActivity, requestBuilder.build())
  }

  override fun isHandled(): Boolean = false

  override fun onFailed2(data: ErrorData2) {
    val errorData = ErrorData2("20017", data.message)
    flow.onRequestError(errorData)
  }
}
