/*
 * Starts a subscription order for one product when invoked. It returns early while the owner is
 * already requesting. Otherwise it registers the loading and pay-dialog callbacks, builds a
 * pay-click parameter map from the config's custom params plus product fields, and sends the click
 * tracking event. Depending on two config flags, it copies point args into transferData. Finally
 * it sets the cashier theme and creates the order, giving PayCallback the same parameter map and
 * product.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.AccountUtils
import billing.model.ProductListData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import app.pricing.GlobalCallbacks
import app.pricing.SubscribeTrackHelper
import app.subscription2.formatPrice
import java.util.concurrent.ConcurrentHashMap

/**
 * 支付参数调用 invoker
 */
class PayParamsInvoker(
    val product: ProductListData.ListData,
    val owner: VipSubDialogFragment
) : () -> Unit {
    override fun invoke() {
        val config = owner.config
        //请求中，不额外请求
        if (owner.isRequesting.get()) {
            return
        }

        //设置loading动画的回调
        MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
        // 设置弹窗回调
        GlobalCallbacks.registerCallback(owner.payDialogCallback)

        // The ConcurrentHashMap constructor copies the entries, so the puts below do not change
        // config.pointArgs.customParams.
        val submit_params = ConcurrentHashMap(config.pointArgs.customParams)
        submit_params["product_type"] =  product.productType.toString()
        submit_params["product_id"] = product.productId
        submit_params["price"] =  product.formatPrice()
        submit_params["business_trace_id"] = config.pointArgs.traceId
        submit_params["money_unit"] = product.promoteProductPrice?.moneySymbol ?: ""
        // The position is 1-based: the product at index 0 gives "1". A product missing from
        // owner.products gives indexOf -1, which becomes "0".
        submit_params["position_id"] = (owner.products.indexOf(product) + 1).toString()
        submit_params["sub_period"] = product.subPeriod.toString()

        // 支付点击埋点
        SubscribeTrackHelper.trackPayClickWithDefaults(
            submit_params,
            config.pointArgs,
            product
        )
        // 合并大数据参数
        if (config.isFillBigData) {
            // 如果需要填充大数据，直接合并
            config.pointArgs.transferData["material_id"] = config.pointArgs.materialId
            // These writes change the config's own transferData map, so the values stay on the
            // config after this call.
            config.pointArgs.transferData["model_id"] = config.pointArgs.modelId
            config.pointArgs.transferData["function_id"] = config.pointArgs.functionId
            config.pointArgs.transferData["source"] = config.pointArgs.source.toString()
            config.pointArgs.transferData["touch_type"] = config.pointArgs.touch.toString()
            config.pointArgs.transferData["location"] = config.pointArgs.location.toString()
            config.pointArgs.transferData["activity"] = config.pointArgs.activity
        }
        // 如果需要全量填充大数据，直接合并
        if (config.isFillBigDataAll) {
            // This runs after the isFillBigData block, so a custom param with the same key, such
            // as "source", replaces the value written above.
            for ((key, value) in config.pointArgs.customParams) {
                config.pointArgs.transferData[key] = value
            }
        }

        MTSub.setCashierTheme(config.themePathInt)
    // transferData travels with the order. submit_params is passed both to the order call and to
    // PayCallback.
    VipSubApiHelper.createSubProductOrderWithDefaults(
            owner.activity,
            product,
            AccountUtils.getGid(),
            config.pointArgs.transferData,
            PayCallback(owner, submit_params, product),
            config.appId,
            config.payCheckDelayTime,
            null,
            submit_params,
            traceId = config.pointArgs.traceId
        )
    }
}
