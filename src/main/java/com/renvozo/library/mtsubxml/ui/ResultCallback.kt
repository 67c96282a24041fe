/*
 * Shows the user's rights info in a dialog when the rights request succeeds. On error it runs the
 * default onError and then shows the pay-failed toast. On cancel it closes the loading dialog,
 * looking first for the tagged fragment on the presenter's activity and then at currentInstance,
 * and it dismisses the first one found and returns.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.UserRightsInfoData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.widget.RightInfoDialog

class ResultCallback(
    private val presenter: VipSubDialogPresenter
) : RequestCallback<UserRightsInfoData> {
    override fun onSuccess(response: UserRightsInfoData) {
        val activity = presenter.activity
        RightInfoDialog(activity, presenter.config.themePathInt, response).show()
    }

    override fun onError(error: ErrorData2) {
        super.onError(error)
        presenter.showToastById(R.string.mtsub_vip_handle_pay_failed)
    }

    override fun onCancel() {
        val activity = presenter.activity
        if (activity != null) {
            val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            if (fragment is VipSubLoadingDialog) {
                Logger2.d(
                    "VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                fragment.dismissAllowingStateLoss()
                return
            }
        }
        // Reached when there is no activity or when the tagged fragment is not a
        // VipSubLoadingDialog.
        val current = VipSubLoadingDialog.currentInstance
        if (current != null) {
            Logger2.d("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
            current.dismissAllowingStateLoss()
            return
        }
        Logger2.d("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
    }
}
