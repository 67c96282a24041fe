/*
 * Runs when a recharge step is dismissed. Depending on config.showLoading, it either opens a
 * product dialog built from the pay arguments or hands the pay request straight to the pay
 * callback.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.PayResultListener
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import app.pricing.SubscribeDialogs

class PayAction(
    private val config: VipSubPayApiHelper.PayResultCallback,
    private val request: PayResultListener
): MTSubPayWindowKt.RechargeCallback {

    override fun onDismiss() {
        // With showLoading set, the dialog's button adapter is given payCallback and request. The
        // return keeps onCallback from also being called here.
        if (config.showLoading) {
            val activity = config.payArgs.activity
            val productData = config.payArgs.productData
            val mtSubWindowConfig = config.payArgs.mtSubWindowConfig
            SubscribeDialogs.showProductDialog(
                activity = activity,
                layout = mtSubWindowConfig.themePathInt,
                product = productData,
                status = mtSubWindowConfig.payDialogOkCountDown,
                dialogImage = mtSubWindowConfig.alertBackgroundImage,
                buttonClick = ProductCallbackAdapter(config.payCallback, request)
            )
            return
        }
        config.payCallback.onCallback(request)
    }

}
