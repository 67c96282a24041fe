/*
 * Shows the success dialog after payment for the product selected in the adapter. A product with a
 * non-empty meidouRights title gets a generic dialog with a fixed description, whose confirm runs
 * the script's onSuccess and then confirms progressCheckData. Any other product gets a product
 * dialog built from the window callback, whose confirm runs only onSuccess; progressCheckData is
 * handed to SubscribeDialogs.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.ProgressCheckData
import com.renvozo.library.mtsubxml.R
import app.pricing.SubscribeDialogs
import app.pricing.getActiveActivity

/**
 * 支付成功弹窗帮助类 2
 */
class PaySucceedDialogHelper(
    val presenter: VipSubDialogPresenter2,
    val progressCheckData: ProgressCheckData
) {
    /**
     * 显示支付成功弹窗
     */
    fun showPaySucceedDialog() {
        val fragment = presenter.fragment

        // A null productAdapter also yields null here, which leads to the logged early return.
        val selectedP = presenter.productAdapter?.findSelectedProduct()
        val script = presenter.scriptHandler
        val config = fragment.config

        if (selectedP == null) {
            Logger2.logDetail(
                "VipSubMDDialogFragment", null, "spsd error: selectedP is $selectedP"
            )
            return
        }

        // A success dialog is shown only when paySucceedDialogInvisible is false. Otherwise this
        // method does nothing.
        if (!config.paySucceedDialogInvisible) {
            if (selectedP.meidouRights.title.isNotEmpty()) {
                // With no active activity, neither the dialog nor its script callback runs.
                val activity = fragment.getActiveActivity() ?: return
                //订单处理成功后，弹出Dialog提示窗
                SubscribeDialogs.showDialog(
                    activity,
                    config.themePathInt,
                    config.payDialogOkCountDown,
                    config.alertBackgroundImage,
                    mdBackgroundImage = config.mdBackgroundImage,
                    description = fragment.getString(R.string.mtsub_vip__sub_alert_msg_progress_free_new)
                ) { _, _ ->
                    // 处理用户点击“确定”按钮的逻辑
                    script?.onSuccess()
                    if (progressCheckData != null) {
                        // The flag is set before onConfirm, so the confirm handler already sees
                        // isConfirmed as true.
                        progressCheckData.isConfirmed = true
                        progressCheckData.onConfirm()
                    }
                }
                return
            } else {
                // With no active activity, no product dialog is shown and onSuccess never runs.
                val activity = fragment.getActiveActivity() ?: return
                //订单处理成功后，弹出Dialog提示窗
                SubscribeDialogs.showProductDialogWithCallbacks(
                    activity,
                    config.themePathInt,
                    fragment.windowCallback,
                    selectedP,
                    config.payDialogOkCountDown,
                    config.alertBackgroundImage
                    , { _, _ ->
                        // 处理用户点击“确定”按钮的逻辑
                        script?.onSuccess()
                    },
                    progressCheckData
                )
            }
        }
    }
}
