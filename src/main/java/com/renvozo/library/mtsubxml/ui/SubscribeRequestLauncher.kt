/*
 * Fills the activity's extraParams with product and tracking fields, mirrors them into its
 * fieldCodeMap and starts the purchase through VipSubPayApiHelper. It is invoked as a () -> Unit,
 * and the activity's maps are shared state that it writes to before payment begins.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.pricing.SubscribeTrackHelper

/**
 * 订阅请求启动器。
 */
class SubscribeRequestLauncher(
    /** 商品信息 */
    val product: ProductListData.ListData,
    /** window 配置 */
    val windowConfig: MTSubWindowConfigForServe,
    /** activity 宿主 */
    val activity: VipSubMixedMemberActivity
) : Function0<Unit> {

    override fun invoke() {
        // Only isRetain 1 gives "1"; every other value, including 0, gives "0".
        if (product.isRetain == 1) {
            activity.extraParams.put("is_retain", "1")
        } else {
            activity.extraParams.put("is_retain", "0")
        }
        val fieldCodeMap = activity.fieldCodeMap

        activity.extraParams.put("sub_period", product.subPeriod.toString())
        activity.extraParams.put("product_type", product.productType.toString())
        activity.extraParams.put("product_id", product.productId)
        activity.extraParams.put("touch_type", windowConfig.pointArgs.touch.toString())
        activity.extraParams.put("function_id", windowConfig.pointArgs.functionId)
        activity.extraParams.put("material_id", windowConfig.pointArgs.materialId)
        activity.extraParams.put("location", windowConfig.pointArgs.location.toString())
        activity.extraParams.put("source", windowConfig.pointArgs.source.toString())
        activity.extraParams.put("business_trace_id", windowConfig.pointArgs.traceId)

        // customParams and then transferData go in after the fixed keys, so either can overwrite
        // them; for example, a transferData entry "source" replaces the pointArgs source.
        windowConfig.pointArgs.customParams.forEach { (key, value) ->
            activity.extraParams.put(key, value)
        }

        windowConfig.pointArgs.transferData.forEach { (key, value) ->
            activity.extraParams.put(key, value)
        }
        // Copies every entry into fieldCodeMap, replacing values under the same key; put calls
        // made after this are not mirrored by this method.
        activity.extraParams.forEach {
            fieldCodeMap[it.key] = it.value
        }
        val extraParams = activity.extraParams
        // Hands extraParams and the main product list to the helper after the mirror step, so
        // nothing it adds reaches fieldCodeMap here.
        SubscribeTrackHelper.putPayChannelAndSubIds(extraParams, VipSubMixedMemberActivity.mainProductList.data)
        activity.extraParams = extraParams
        // Shows loading and errors while paying; the outcome goes to a PurchaseResultCallback
        // built from the same product, config and activity.
        VipSubPayApiHelper.startPay(
            VipSubPayApiHelper.PayArgs(
                activity,
                product,
                extraParams,
                fieldCodeMap,
                windowConfig
            ),
            VipSubMixedMemberActivity.PurchaseResultCallback(product, windowConfig, activity),
            showLoading = true,
            showError = true
        )
    }
}
