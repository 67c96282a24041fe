package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity
import app.pricing.MainThreadLogger

/**
 * 隐藏 loading 并打印 bizCode
 */
internal fun VipSubDialogPresenter.hideLoadingAndLogBizCode() {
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
    val bizCodes = config.bizCodeByTabs
    MainThreadLogger.logOnMainThread("$bizCodes")
}
