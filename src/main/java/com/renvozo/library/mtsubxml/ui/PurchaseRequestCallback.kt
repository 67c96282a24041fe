package com.renvozo.library.mtsubxml.ui

import app.pricing.GlobalCallbacks
import app.subscription2.SubscriptionErrorChecks
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Creates the order of the purchase window's product once the host allowed it, paying with
 * [accountId] as the bind id on [platform]. The result goes to the window callback; a success
 * tells the page and closes the window, a failure goes to the page's script and shows a toast.
 */
class PurchaseRequestCallback(
    private val fragment: VipSubMdDialogFragment,
    private val accountId: String,
    private val platform: MTSubConstants.OwnPayPlatform?,
    private val isVipSwitch: Boolean
) : (String, ProductListData.ListData) -> Unit {

    override fun invoke(message: String, product: ProductListData.ListData) {
        val config = fragment.config
        MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
        // The theme is set before the order is created so the cashier opens with it.
        MTSub.setCashierTheme(config.themePathInt)
        val params = ConcurrentHashMap(config.pointArgs.customParams)
        params["product_id"] = product.productId
        params["product_type"] = product.productType.toString()
        params["sub_period"] = product.subPeriod.toString()
        VipSubApiHelper.createSubProductOrderWithDefaults(
            fragment.hostActivity,
            product,
            accountId,
            config.pointArgs.transferData,
            object : RequestCallback<PayResultListener> {
                override fun onSuccess(data: PayResultListener) {
                    fragment.windowCallback?.onPayResult(
                        CallbackResult(true, false).apply { setPayResult(data) },
                        product
                    )
                    // The page that opened the window hears the purchase, as the window's success dialogs tell it.
                    fragment.h5Script?.onProductsLoaded(data, product)
                    fragment.dismissAllowingStateLoss()
                }

                override fun onError(error: ErrorData2) {
                    fragment.windowCallback?.onPayResult(
                        CallbackResult(false, false).apply { setErrorData(error) },
                        product
                    )
                    // The page that opened the window hears the failure: a login error cancels, any other restores.
                    if (SubscriptionErrorChecks.isLoginError(error)) fragment.h5Script?.onCancel() else fragment.h5Script?.onRestore()
                    val message = fragment.context?.getString(R.string.mtsub_vip_handle_pay_failed)
                    if (message != null) {
                        fragment.presenter?.showMessage(message)
                    }
                }
            },
            config.appId,
            config.payCheckDelayTime,
            platform,
            params,
            isVipSwitch,
            config.pointArgs.traceId
        )
    }
}
