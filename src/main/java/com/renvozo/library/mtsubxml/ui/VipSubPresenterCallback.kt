/*
 * Reacts to the outcome of a purchase request for the VIP dialog presenter. On success it tells
 * the optional pay listener, closes the loading dialog, shows a toast and reloads the VIP info and
 * product lists. Each error maps to one toast, and cancellation only closes the loading dialog.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.subscription2.SubscriptionErrorChecks
import billing.model.CommonData
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.PayCallback
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * Callback for a purchase request: shows loading, reports errors, and refreshes after success.
 */
class VipSubPresenterCallback(
    val presenter: VipSubDialogPresenter,
    val listener: PayCallback?
) : RequestCallback<CommonData> {
    override fun onComplete() {
        presenter.showPayLoading()
    }

    override fun onSuccess(response: CommonData) {
        listener?.onPayFinished()
        hideLoading()
        presenter.showToastById(R.string.vip_sub_1037)
        presenter.getVipInfo(true, null, true)
        presenter.refreshProductLists()
    }

    override fun onError(errorData: ErrorData2) {
        // The checks run in order and the first match picks the toast, so an error that is both a
        // retry error and code 20017 gets the retry message; anything unmatched gets the
        // server-busy text.
        when {
            SubscriptionErrorChecks.isRetryError(errorData) -> {
                presenter.showToastById(R.string.vip_sub_1034)
            }
            SubscriptionErrorChecks.matchesErrorCode(errorData, "20017") -> {
                presenter.showToastById(R.string.vip_sub_1036)
            }
            SubscriptionErrorChecks.isRestoreError(errorData) -> {
                presenter.showToastById(R.string.vip_sub_1035)
            }
            else -> {
                presenter.showToastById(R.string.mtsub_vip_server_busy)
            }
        }
    }

    override fun onCancel() {
        hideLoading()
    }

    // Dismisses the loading dialog found in the activity, else the last shown instance.
    private fun hideLoading() {
        val activity = presenter.activity
        if (activity != null) {
            // The activity's fragment manager is searched first; a null activity skips straight to
            // the stored instance.
            val loadingFragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (loadingFragment is VipSubLoadingDialog) {
                Logger2.d("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
                loadingFragment.dismissAllowingStateLoss()
                // Returning here means at most one dialog is dismissed per call.
                return
            }
        }
        val currentInstance = VipSubLoadingDialog.currentInstance
        if (currentInstance != null) {
            Logger2.d("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
            currentInstance.dismissAllowingStateLoss()
            return
        }
        Logger2.d("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
    }
}
