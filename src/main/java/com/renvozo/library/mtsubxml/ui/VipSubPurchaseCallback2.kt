/*
 * Handles the VC settlement result for the dialog fragment. On success it passes the pay result to
 * the page script, if one is set, and dismisses the dialog as a successful purchase. On failure it
 * closes the loading dialog, found by tag or through the static current instance, and shows the
 * error's message.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.PayResultData as PayRequestBody
import com.renvozo.library.mtsub.MTSub

internal class VipSubPurchaseCallback2(
    private val presenter: VipSubDialogFragment,
) : MTSub.ApiCallback<Any?> {

    override fun isHandled(): Boolean = false

    override fun onCallback(data: Any?) {
        val response = data as PayRequestBody

        presenter.config.vipWindowCallback

        // The safe call skips the script when h5Script is null; the dialog is dismissed either
        // way.
        presenter.h5Script?.onRequest(response)
        presenter.consumeFunctionAndDismiss(isPurchasedFail = false)
    }

    override fun onFailed2(error: ErrorData2) {
        // 关闭支付进度弹框
        val fragment = presenter.activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        // Unlike VcSettlementCallback, this shows the error's own message instead of a fixed text.
        presenter.showMessageToast(error.message)
        presenter.config.vipWindowCallback
    }
}
