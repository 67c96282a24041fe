/*
 * Handles the result of a VIP subscription payment for the dialog presenter. On success it closes
 * the pay dialog and picks one of two paths from the cached VIP info's refresh state: sync VIP
 * info in the background and show the success dialog at once, or fetch VIP info through a loading
 * dialog that is handed the success dialog helper. On failure it closes the dialog, reports the
 * failure with the selected product, and tells the presenter's script handler to cancel or restore
 * depending on the error.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.subscription2.SubscriptionErrorChecks
import app.subscription2.getRefreshState
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import subscription.buyer.BuyerStore

class VipInfoPaymentCallback(val presenter: VipSubDialogPresenter2) : MTSub.ApiCallback<Any?> {
    override fun isHandled(): Boolean = false

    override fun onCallback(result: Any?) {
        // The cast throws if the result is null or not a PayResultListener.
        val callbackResult = result as PayResultListener
        val presenter = presenter
        val callback = presenter.viewListener
        callback?.onPayDialogDismissed()
        callback?.onPayFlowFinished()
        val dialogHelper = PaySucceedDialogHelper(presenter, callbackResult)
        val config = presenter.config
        Logger2.log(
            "VipSubDialogPresenter",
            "onVipSubProductPaymentSuccess"
        )
        val buyerParams = BuyerStore.buyerParams
        val vipInfoStore = BuyerStore.vipInfoStore
        // cached vip info only counts for the current buyer
        val currentVipInfo = if (vipInfoStore?.buyerParams?.buyerType == buyerParams.buyerType
            && vipInfoStore?.buyerParams?.buyerId == buyerParams.buyerId
        ) {
            vipInfoStore?.vipInfo
        } else {
            null
        }
        // When the buyer does not match, null is passed to getRefreshState; only a result of 0
        // takes the background-sync path.
        if ((currentVipInfo?.vipInfo).getRefreshState() == 0) {
            Logger2.log(
                "VipSubDialogPresenter",
                "onVipSubProductPaymentSuccess==>onlySyncVipInfo"
            )
            VipSubApiHelper.fetchVipInfo(
                presenter.appId,
                presenter.vipGroupId,
                presenter.entranceBizCode,
                config.pointArgs.traceId,
                presenter.resolvePayPlatform()
            )

            // Shown without waiting for fetchVipInfo, which is given no callback.
            dialogHelper.showPaySucceedDialog()
        } else {
            Logger2.log(
                "VipSubDialogPresenter",
                "onVipSubProductPaymentSuccess==>getVipInfo"
            )
            // The success dialog is left to LoadingDialogCallback, which receives the helper.
            VipSubApiHelper.getVipInfoWithDefaults(
                presenter.appId,
                presenter.vipGroupId,
                LoadingDialogCallback(presenter, dialogHelper),
                presenter.entranceBizCode,
                config.pointArgs.traceId,
                presenter.resolvePayPlatform()
            )
        }
    }

    override fun onFailed2(error: ErrorData2) {
        val presenter = presenter
        val callback = presenter.viewListener
        val handler = presenter.scriptHandler
        val dialogCallback = presenter.viewListener
        callback?.onPayDialogDismissed()
        dialogCallback?.onPayFlowFinished()
        val paymentResult = CallbackResult(false, false).apply {
            attachError(error)
        }
        // The failure is reported only when both a selected product and a view listener exist.
        presenter.productAdapter?.findSelectedProduct()?.let {
            if (dialogCallback != null) {
                dialogCallback.onPayFailed(paymentResult, it)
            }
        }
        // Login errors cancel the flow; every other error restores it.
        if (SubscriptionErrorChecks.isLoginError(error)) {
            handler.onCancel()
        } else {
            handler.onRestore()
        }
    }
}
