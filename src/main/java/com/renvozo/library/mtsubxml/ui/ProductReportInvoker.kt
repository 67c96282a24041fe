/*
 * Starts payment for a product from the nonmember activity. It fills the activity's cacheMap with
 * a retain flag, product fields, point args, custom params and transferData, then copies those
 * entries into cachedParams. It also adds pay channel and sub ids for the current product group to
 * cacheMap. Finally it calls VipSubPayApiHelper.startPay with a VipSubPurchaseCallback, showing
 * loading and errors.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.pricing.SubscribeTrackHelper

/**
 * 商品上报调用 invoker
 */
class ProductReportInvoker(
    val product: ProductListData.ListData,
    val config: MTSubWindowConfigForServe,
    val activity: VipSubNonmemberActivity
) : () -> Unit {
    override fun invoke() {
        // 设置是否挽留
        if (product.isRetain == 1) {
            activity.cacheMap.put("is_retain", "1")
        } else {
            activity.cacheMap.put("is_retain", "0")
        }

        val cacheMap = activity.cacheMap
        val cachedParams = activity.cachedParams

        cacheMap.put("sub_period", product.subPeriod.toString())
        cacheMap.put("product_type", product.productType.toString())
        cacheMap.put("product_id", product.productId)
        cacheMap.put("touch_type", config.pointArgs.touch.toString())
        cacheMap.put("function_id", config.pointArgs.functionId)
        cacheMap.put("material_id", config.pointArgs.materialId)
        cacheMap.put("location", config.pointArgs.location.toString())
        cacheMap.put("source", config.pointArgs.source.toString())
        cacheMap.put("business_trace_id", config.pointArgs.traceId)

        // 添加自定义参数
        config.pointArgs.customParams.forEach { (key, value) ->
            cacheMap.put(key, value)
        }

        // 将 transferData 合并到 cacheMap 中
        config.pointArgs.transferData.forEach { (key, value) ->
            cacheMap.put(key, value)
        }
        // 将cacheMap的数据复制到cachedParams
        cacheMap.forEach { entry ->
            cachedParams.put(entry.key, entry.value)
        }

            SubscribeTrackHelper.putPayChannelAndSubIds(cacheMap, VipSubNonmemberActivity.currentProductGroup.data)
        activity.cacheMap = cacheMap

        val payArgs =
            VipSubPayApiHelper.PayArgs(activity, product, cacheMap, cachedParams, config)

        VipSubPayApiHelper.startPay(
            payArgs,
            VipSubPurchaseCallback(product, config,activity),
            showLoading = true,
            showError = true
        )
    }
}
