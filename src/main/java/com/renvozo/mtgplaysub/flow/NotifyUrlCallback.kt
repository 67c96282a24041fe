package com.renvozo.mtgplaysub.flow

import android.net.Uri
import billing.model.ErrorData2
import billing.model.TransactionCreateData
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.library.mtsub.MTSub
import kotlin.jvm.internal.Ref

class NotifyUrlCallback(
  val flow: CashierFlow,
  val payHandler: PayHandler
) : MTSub.ApiCallback<Any> {

  override fun onCallback(obj: Any) {
    val response = obj as TransactionCreateData
    flow.startTimeMillis = System.currentTimeMillis()

    val list: MutableList<String> = ArrayList()
    list.add(flow.request.thirdProductId)

    // Wrapped in a Ref so PurchaseListCallback reads the value after parsing.
    val notifyUrl = Ref.ObjectRef<String>()
    notifyUrl.element = ""
    // Decoded twice, then split on "&". The first pair containing "notify_url" supplies its second
    // "="-separated part; for example, "a=1&notify_url=x" gives "x". If nothing matches, the url
    // stays empty.
    val params = Uri.decode(Uri.decode(response.financialContent))
    val split = params.split("&")
    for (s in split) {
      if (s.contains("notify_url")) {
        notifyUrl.element = s.split("=")[1]
        break
      }
    }

    // 查询单购商品列表
    val callback = PurchaseListCallback(flow, payHandler, notifyUrl, response)
    GooglePayManager.queryInAppSkuDetails(list, callback)
  }

  override fun onFailed2(data: ErrorData2) {
    flow.onRequestError(data)
  }

  override fun isHandled(): Boolean = false

}
