package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import app.subscription2.SubscriptionErrorChecks
import billing.model.CallbackResult
import billing.model.ErrorData2 as ErrorData
import billing.model.PayResultListener
import billing.model.ProductListData

/**
 * 支付请求回调类，用于处理订阅流程中 API 请求的结果。
 *
 * Payment callback handler for API results in subscription flow.
 *
 * @property product 被支付的商品信息 / Product being purchased
 * @property serveConfig 服务端配置信息 / Server-side configuration
 * @property activity 当前非会员页面 / Current non-member activity
 */
class VipSubPurchaseCallback(
    private val product: ProductListData.ListData,
    private val serveConfig: MTSubWindowConfigForServe,
    private val activity: VipSubNonmemberActivity
) : MTSub.ApiCallback<PayResultListener> {

    /**
     * 当支付 API 请求失败时调用。
     *
     * Called when payment API request fails.
     *
     * @param error 错误详情 / Error details
     */
    override fun onFailed(error: ErrorData) {
        // Restores apiConfig state before the failure is reported.
        VipSubNonmemberActivity.apiConfig?.onRestore()
        val result = CallbackResult(false, false).apply {
            setError(error)
        }
        serveConfig.vipWindowCallback?.onPayResult(result, product)
        // For login errors, a retention popup is chosen. It is the first record whose popupBizType
        // is not 2 and that has retain products. Its triggerTiming must be "0", or "2" with a
        // matching productId.
        if (SubscriptionErrorChecks.isLoginError(error)) {
            val retainTrigger = VipSubNonmemberActivity.countDownData.retainPopup
                .firstOrNull { record ->
                    record.popupBizType != 2 &&
                            record.retainProductList.isNotEmpty() &&
                            ((record.triggerTiming == "2" && record.productId == product.productId) ||
                                    record.triggerTiming == "0")
                }

            // Nothing is shown if the user already clicked close.
            if (retainTrigger != null && !activity.isClickedClose) {
                // The flag is set before onPopupItemClick runs.
                activity.isPayRetainDialogShown = true
                activity.onPopupItemClick(retainTrigger, product)
            }
        }
    }

    /**
     * 返回 false。
     *
     * Always returns false.
     */
    override fun isHandled(): Boolean = false

    /**
     * 当支付请求成功时调用。
     *
     * Called when payment result is successful.
     *
     * @param requestBody 支付结果 / Payment result
     */
    override fun onCallback(requestBody: PayResultListener) {
        // apiConfig is told first, then the window callback gets the success result.
        VipSubNonmemberActivity.apiConfig?.onProductsLoaded(requestBody, product)
        serveConfig.vipWindowCallback?.let {
            val callbackResult = CallbackResult(true, true).apply {
                setResult(requestBody)
            }
            it.onPayResult(callbackResult, product)
        }
        // The page closes only on first launch, with no enter animation and a zoom-out exit.
        if (VipSubNonmemberActivity.isFirstLaunch) {
            activity.finish()
            activity.overridePendingTransition(0, R.anim.mtsub_vip__dialog_zoom_out)
        }
    }
}
