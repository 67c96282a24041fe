package com.renvozo.library.mtsubxml.ui

import app.subscription2.getStatus
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import appcontext.AppContextHolder

class PayProductAction(
    val product: ProductListData.ListData,
    val payPlatform: MTSubConstants.OwnPayPlatform,
    val presenter: VipSubDialogFragment,
    val bindId: String,
    val forceMode: Boolean
) : () -> Unit {
    override fun invoke() {
        val dialogCallback = presenter.vipPresenter ?: return
        val config = dialogCallback.config
        val activity = dialogCallback.activity
        VipSubLoadingDialog.LoadingDialogHelper.forceShow2(activity, config.themePathInt)

        if (AppContextHolder.isOverseas && AppContextHolder.repeatPurchaseCheckEnabled && payPlatform != MTSubConstants.OwnPayPlatform.DUKPAY) {
            VipSubPayApiHelper.checkRepeatPurchase(
                product.getStatus(),
                config.themePathInt,
                activity,
                config,
                VipSubPayCallback(dialogCallback, product, activity, bindId, payPlatform, forceMode)
            )
        } else {
            dialogCallback.pay(product, activity, bindId, payPlatform, forceMode)
        }
    }
}
