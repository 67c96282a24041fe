/*
 * Handles the result of a purchase started from the recharge half window. On success it closes the
 * loading dialog, unregisters the presenter's payment callback and shows the payment-success
 * dialog, whose dismissal callback receives the pay result. On failure it forwards the error to
 * the presenter's listeners.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.GlobalCallbacks
import app.pricing.SubscribeDialogs
import app.pricing.getActiveActivity
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R

class VipSubPayCallback2(
    val activity: FragmentActivity,
    val presenter: RechargeHalfWindowFragment,
    product: ProductListData.ListData
) : MTSub.ApiCallback<PayResultListener> {

    override fun isHandled(): Boolean = false

    override fun onCallback(requestBody: PayResultListener) {
        // The dialog registered under this tag is tried first and the last stored instance is the
        // fallback; when neither exists, only a log line is written.
        val loadingFragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
        if (loadingFragment is VipSubLoadingDialog) {
            Logger2.d("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.d("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                Logger2.d("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        GlobalCallbacks.unregisterCallback(presenter.paymentCallback)
        // The success dialog is shown only if an active activity is found; otherwise only the
        // cleanup above happens.
        presenter.getActiveActivity()?.let { liveActivity ->
            SubscribeDialogs.showDialog(
                liveActivity,
                presenter.config.themePathInt,
                presenter.config.payDialogOkCountDown,
                presenter.config.alertBackgroundImage,
                presenter.config.mdBackgroundImage,
                presenter.getString(R.string.subscription_mtsub_payment_successful),
                DialogDismissCallback(presenter, requestBody)
            )
        }
    }

    override fun onFailed2(error: ErrorData2) {
        // Both listeners are optional, and each one present receives the same error.
        presenter.callback?.onError(error)
        presenter.resultListener?.onFailure(error)
    }
}
