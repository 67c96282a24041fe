/*
 * Closes the loading dialog by first looking it up by tag in the activity's fragment manager, and
 * falls back to VipSubLoadingDialog.currentInstance if no dialog is found there. Each outcome is
 * logged.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 隐藏加载弹窗
 * @param fragmentActivity Activity实例，用于从FragmentManager中查找弹窗实例
 */
internal fun hideLoadingDialog(fragmentActivity: FragmentActivity?) {
    val manager: FragmentManager? = fragmentActivity?.supportFragmentManager
    // This is null when the activity is null, when no fragment has this tag, or when that fragment
    // is another type, and in each case the fallback runs.
    val dialog =
        manager?.findFragmentByTag("VipSubLoadingDialog") as? VipSubLoadingDialog
    if (dialog != null) {
        Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        // dismissAllowingStateLoss still dismisses after the activity has saved its state, where
        // dismiss() would throw.
        dialog.dismissAllowingStateLoss()
    } else {
        val instance = VipSubLoadingDialog.currentInstance
        if (instance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            instance.dismissAllowingStateLoss()
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
