/*
 * A no-argument action whose behaviour is picked by kind. Kind 0 logs and delivers a
 * ProductListsData payload to a RequestCallback. Any other kind sets a MutableState to a loading
 * text and starts a basic_enhance_v2 price fetch, whose result is passed to a ResultCallback built
 * from the screen's activity and that state.
 */
package com.renvozo.library.mtsubxml.api

import androidx.compose.runtime.MutableState
import app.analytics.Logger2
import app.credit.CreditScreen
import app.credit.ResultCallback
import billing.model.ProductListsData
import com.lormeren.video.business.subscription.FunctionPriceFetchAction
import com.lormeren.video.business.subscription.SubscriptionGidManager

/**
 * 按 kind 分发：0 回调商品组请求成功，其它发起 basic_enhance_v2 的价格请求
 */
class SwitchableAction(private val kind: Int, private val target: Any, private val payload: Any) :
    () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The generic cast is unchecked, so a callback with another type argument fails
                // only inside onSuccess. A wrong payload type fails on the next line.
                val callback = target as RequestCallback<ProductListsData>
                val productListsData = payload as ProductListsData
                Logger2.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestSuccess")
                callback.onSuccess(productListsData)
            }

            else -> {
                val screen = target as CreditScreen
                val loadingText = payload as MutableState<String?>
                // 展示请求中状态
                loadingText.value = "请求中…"
                val activity = screen.requireActivity()
                val callback = ResultCallback(activity, loadingText)
                // On success the fetch shows the price data in loadingText. On failure it only logs, which
                // leaves loadingText unchanged.
                SubscriptionGidManager.withGid(
                    FunctionPriceFetchAction("basic_enhance_v2", 1,
                        { callback(it.toString()) },
                        { t -> Logger2.log("creditBasicEnhance", "點數購買彈窗過程中請求價格失敗，$t") })
                )
            }
        }
    }
}
