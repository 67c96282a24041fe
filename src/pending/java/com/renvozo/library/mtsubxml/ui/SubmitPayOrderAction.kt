/*
 * Function object that starts payment for the product selected in the fragment's presenter. It
 * first writes tracking values into the config's pointArgs maps: half_window_type always, then
 * fixed fields or all custom params depending on two flags. It then builds a separate parameter
 * map for the order and passes both maps to VipSubPayApiHelper.startPay with a
 * VipInfoPaymentCallback on the same presenter. Without a presenter or a selected product, it does
 * nothing.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * <p>
 * 提交订单服务端
 */
internal class SubmitPayOrderAction(
    private val fragment: VipSubMdDialogFragment,
    private val bindId: String,
    private val platform: MTSubConstants.OwnPayPlatform,
    private val needLoading: Boolean,
) : () -> Unit {

    override fun invoke() {
        fragment.presenter?.let { presenter ->
            val config = presenter.config
            // This return leaves invoke itself, so no maps are touched when nothing is selected.
            val product = presenter.productAdapter?.findSelectedProduct() ?: return
            val activity = presenter.activity

            // 市场营销类型字段（半价营销-周期半价（4）；半价营销-迁移半价（5））
            if (product.meidouRights.content.isNotEmpty()) {
                config.pointArgs.transferData["half_window_type"] = "5"
                config.pointArgs.customParams["half_window_type"] = "5"
            } else {
                config.pointArgs.transferData["half_window_type"] = "4"
                config.pointArgs.customParams["half_window_type"] = "4"
            }

            // Copies seven pointArgs fields into transferData, turning source, touch and location
            // into strings.
            if (config.isFillBigData) {
                config.pointArgs.transferData.put(
                    "material_id",
                    config.pointArgs.materialId
                )
                config.pointArgs.transferData.put(
                    "model_id",
                    config.pointArgs.modelId
                )
                config.pointArgs.transferData.put(
                    "function_id",
                    config.pointArgs.functionId
                )
                config.pointArgs.transferData.put(
                    "source",
                    config.pointArgs.source.toString()
                )
                config.pointArgs.transferData.put(
                    "touch_type",
                    config.pointArgs.touch.toString()
                )
                config.pointArgs.transferData.put(
                    "location",
                    config.pointArgs.location.toString()
                )
                config.pointArgs.transferData.put(
                    "activity",
                    config.pointArgs.activity
                )
            }

            if (config.isFillBigDataAll) {
                // Runs after half_window_type was put into customParams, so that key is copied
                // into transferData too.
                config.pointArgs.customParams.forEach { (t, u) ->
                    config.pointArgs.transferData[t] = u
                }
            }

            // A new map for each call, presized from the custom param count.
            val customParams = ConcurrentHashMap<String, String?>(config.pointArgs.customParams.size + 8)
            customParams["touch_type"] = config.pointArgs.touch.toString()
            customParams["material_id"] = config.pointArgs.materialId
            customParams["model_id"] = config.pointArgs.modelId
            customParams["location"] = config.pointArgs.location.toString()
            customParams["function_id"] = config.pointArgs.functionId
            customParams["sub_period"] = product.subPeriod.toString()
            customParams["product_type"] = product.productType.toString()
            customParams["source"] = config.pointArgs.source.toString()
            customParams["product_id"] = product.productId
            customParams["activity"] = config.pointArgs.activity
            customParams["is_retain"] = 0.toString()
            customParams["business_trace_id"] = config.pointArgs.traceId
            // putAll runs last, so a custom param overrides a fixed key of the same name; for
            // example, a custom source of "x" replaces the value taken from pointArgs.source.
            customParams.putAll(config.pointArgs.customParams)

            val args = VipSubPayApiHelper.PayArgs(
                activity = activity,
                productData = product,
                customParams = customParams,
                extra = config.pointArgs.transferData,
                config = config,
                platform = platform,
                needLoginHint = needLoading,
            )
            // The payment result is handled by a VipInfoPaymentCallback bound to the same
            // presenter.
            VipSubPayApiHelper.startPay(
                args,
                callback = VipInfoPaymentCallback(presenter),
                forOnCreate = false,
                true
            )
        }
    }
}
