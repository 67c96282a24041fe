package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import app.subscription2.SubscriptionErrorChecks

class LoadingRequestCallback(private val presenter: VipSubDialogPresenter): RequestCallback<String> {
    override fun onSuccess(request: String) {
        val callback = presenter.viewCallback
        if (request.isEmpty()) {
            val fragment = presenter.activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
                fragment.dismissAllowingStateLoss()
            } else {
                val instance = VipSubLoadingDialog.currentInstance
                if (instance != null) {
                    Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    instance.dismissAllowingStateLoss()
                } else {
                    Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            presenter.showToastById(R.string.mts__loading_failed_message)
        } else {
            VipSubApiHelper.changeDevice(
                presenter.config.appId,
                request,
                presenter.config.pointArgs.traceId,
                VipSubPresenterCallback(presenter, callback)
            )
        }
    }

    override fun onError(error: ErrorData2) {
        val fragment = presenter.activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
            fragment.dismissAllowingStateLoss()
        } else {
            val instance = VipSubLoadingDialog.currentInstance
            if (instance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                instance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }

        if (SubscriptionErrorChecks.isRetryError(error)) {
            presenter.showToastById(R.string.mts_bytedance_charge_fail_generic)
            return
        } else if (SubscriptionErrorChecks.matchesErrorCode(error, "20017")) {
            presenter.showToastById(R.string.mts_google_error_no_balance_toast)
            return
        }

        presenter.showToastById(R.string.vip_sub_network_error_retry)
    }

    override fun onComplete() {
        presenter.showPayLoading()
    }

}
