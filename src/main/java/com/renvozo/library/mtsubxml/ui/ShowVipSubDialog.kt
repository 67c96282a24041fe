package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity

/**
 * 显示 DialogFragment
 */
internal fun VipSubDialogPresenter.showVipSubDialog() {
    Logger2.log("Dispatchers.Main", "fragment.show(")
    val fragmentActivity: FragmentActivity? = activity
    val loadingDialog = fragmentActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
    if (loadingDialog is VipSubLoadingDialog) {
        Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        loadingDialog.dismissAllowingStateLoss()
    } else {
        val currentInstance = VipSubLoadingDialog.currentInstance
        if (currentInstance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            currentInstance.dismissAllowingStateLoss()
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
    fragment.applyTheme(config.themePathInt)
    fragment.show(activity.supportFragmentManager, "VipSubDialogFragment")
}
