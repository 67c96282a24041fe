package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import billing.model.ErrorData2 as ErrorData
import billing.model.ProductListData

internal class MemberPayCallback(
    private val dialog: MyRechargeDialogFragment,
    private val appId: Long,
    private val windowConfig: MTSubWindowConfigForServe,
    private val activity: FragmentActivity
) : MTSub.ApiCallback<ProductListData> {
    override fun onFailed(error: ErrorData) {
        dialog.scriptBridge?.onClosed()
    }

    override fun isHandled(): Boolean = false

    override fun onCallback(requestBody: ProductListData) {
        dialog.productList = requestBody
        val products = requestBody.products
        val defaultProductId = dialog.windowConfig.defaultProductId.trim()
        // 仅当默认商品存在于列表中时才改写各商品的默认选中状态
        if (!defaultProductId.isBlank() && products.any { it.productId == defaultProductId }) {
            for (product in products) {
                product.preferred = if (product.productId == defaultProductId) 1 else 0
            }
        }

        SubStatistics.trackCfEvent(
            appId.toString(),
            windowConfig.appScene,
            windowConfig.callerType,
            "4",
            dialog.windowConfig.pointArgs.traceId,
            dialog.priceText,
            "0"
        )

        val products2 = dialog.productList.products
        if (products2.isEmpty()) {
            SubStatistics.trackCfEventDefault(appId.toString(), windowConfig.appScene, windowConfig.callerType, "", dialog.windowConfig.pointArgs.traceId, dialog.priceText)
            dialog.scriptBridge?.onClosed()
            return
        }
        dialog.show(activity.supportFragmentManager, dialog.logTag)
    }
}
