/*
 * Pay-dialog hooks for MTSub: showing the pay dialog opens a loading dialog in the presenter's
 * activity, and dismissing it closes that loading dialog. Dismiss first looks up the loading
 * dialog by its fragment tag. It falls back to the static sInstance only when no tagged instance
 * of that type is found.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import android.content.Context
import com.renvozo.library.mtsub.MTSub

/**
 * 支付弹窗回调
 */
class PayDialogCallback(val presenter: VipSubDialogPresenter2)
    : MTSub.PayDialogCallback {

    override fun onShow(context: Context) {
        Logger2.log("VipSubDialogPresenter", "showPayDialog")
        VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(presenter.activity, presenter.config.themePathInt)
    }

    override fun onDismiss(context: Context) {
        Logger2.log("VipSubDialogPresenter", "dismissPayDialog")
        val fragment = presenter.activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")

        // The type check skips a fragment that reuses the tag but is not a VipSubLoadingDialog.
        // dismissAllowingStateLoss avoids the state-loss exception if the activity has already
        // saved its state.
        if (fragment != null && fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else if (VipSubLoadingDialog.sInstance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            VipSubLoadingDialog.sInstance?.dismissAllowingStateLoss()
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
