/*
 * Runs after the Google product-details query. It picks the SkuBean whose product id equals the
 * request's thirdProductId, builds BillingParams and launches the purchase through PayHandler. If
 * nothing matches, the flow gets error 20016 and billing is not started.
 */
package com.renvozo.mtgplaysub.flow

import android.text.TextUtils
import app.account.AccountUtils
import app.analytics.SubStatistics
import app.billing.LinkedListCallback
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.TransactionCreateData
import billing2.BillingParams
import billing2.SkuBean
import com.renvozo.library.mtsub.core.api.SubRequest
import java.util.LinkedList
import kotlin.jvm.internal.Ref

class PurchaseListCallback(
  val flow: CashierFlow,
  val payHandler: PayHandler,
  val notifyUrl: Ref.ObjectRef<String>,
  val response: TransactionCreateData
) : LinkedListCallback {

  override fun onError(code: Int, message: String?) {
    // A null message becomes the text "null" here, because toString is called on the nullable
    // value.
    val data = ErrorData2("20017", message.toString())
    flow.onRequestError(data)
  }

  override fun onLinkedListLoaded(list: LinkedList<SkuBean>) {
    val request = flow.request

    // 根据 thirdProductId 过滤
    var fined: SkuBean? = null
    // The loop does not break, so when several beans share the product id, the last one wins.
    for (bean in list) {
      if (TextUtils.equals(request.thirdProductId, bean.productDetails.productId)) {
        fined = bean
      }
    }

    if (fined == null) {
      flow.onRequestError(ErrorData2("20016", "查询谷歌单购记录为空"))
      return
    }

    // 发起购买
    val skuType =
      if (request.productType == 3) "inapp"
      else "inapp_consume"

    // The sku type is "inapp" only for productType 3 and "inapp_consume" for every other value.
    // The same value feeds both the profile key and builder.skuType.
    val builder = BillingParams.Builder()
    builder.gid = SubRequest.gid
    builder.extraInfo = request.traceId
    val key = payHandler.buildKey(request.transferId, skuType)
    builder.profileId = key
    builder.merchantId = SubRequest.RequestIdentity.getMerchantId()
    // NotifyUrlCallback fills this value. It stays empty when the financial content has no
    // notify_url pair.
    builder.serverNotifyUrl = notifyUrl.element
    builder.orderId = response.transactionId
    builder.skuType = skuType
    // A uid is attached only for a logged-in account when either AppContextHolder flag is set.
    // Otherwise the builder's uid is left as it was.
    if (AccountUtils.isLoggedIn() && (AppContextHolder.isUserIdEnabled || AppContextHolder.isUserIdAllowed)) {
      builder.uid = AccountUtils.getAccountUserId()
    }

    SubStatistics.trackGooglePayStart(
      googlePayInitResult = flow.cancelable,
      googlePlayVersion = flow.lastState.toString(),
      skuBean = fined.toString(),
      isSubType = false,
      traceId = request.traceId
    )
    payHandler.launchBilling(fined, flow.hostActivity, builder.build())
  }
}
