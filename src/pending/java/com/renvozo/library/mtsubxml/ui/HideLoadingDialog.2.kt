package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 隐藏 VipSubLoadingDialog
 * 优先尝试使用传入的 FragmentActivity 从 FragmentManager 中查找实例并关闭；
 * 否则回退使用 VipSubLoadingDialog 中保存的 currentInstance 关闭。
 */
internal fun hideLoadingDialog(activity: FragmentActivity?) {
    // Must equal the tag the dialog was shown with, or only the sInstance fallback can close it.
    val tag = "VipSubLoadingDialog"
    // 优先通过 FragmentManager 查找并关闭
    if (activity != null) {
        val fm = activity.supportFragmentManager
        val found: Fragment? = fm.findFragmentByTag(tag)
        if (found is VipSubLoadingDialog) {
            Logger2.d(tag, ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            // Allows state loss so that hiding after onSaveInstanceState does not throw.
            found.dismissAllowingStateLoss()
            return
        }
    }

    // fallback：如果 VipSubLoadingDialog 内部保存了 currentInstance，则直接关闭
    val holder = VipSubLoadingDialog
    val current = holder.sInstance
    if (current != null) {
        Logger2.d(tag, ">>> hide(): 关闭 currentInstance")
        current.dismissAllowingStateLoss()
    } else {
        Logger2.d(tag, ">>> hide(): 无可关闭实例")
    }
}
