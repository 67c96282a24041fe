/*
 * Both paths close the dialog with dismissAllowingStateLoss, so hiding it after the activity has
 * saved its state does not throw.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2

/**
 * 关闭 loading Dialog。
 *
 * 优先按 Tag 从 FragmentManager 查找实例，找不到时兜底用 companion 中的
 * `currentInstance`。
 */
internal fun hideUnlimitedLoading(activity: FragmentActivity?) {
    // A null activity gives a null manager and a null lookup, so control goes straight to the
    // currentInstance branch.
    val fm = activity?.supportFragmentManager
    val existingFragment = fm?.findFragmentByTag("VipSubLoadingDialog")
    // The type check also passes over a fragment under this tag that is not a VipSubLoadingDialog.
    if (fm != null && existingFragment is VipSubLoadingDialog) {
        Logger2.e("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        existingFragment.dismissAllowingStateLoss()
    } else {
        // fallback：FragmentManager 中未找到时使用 currentInstance
        val active = VipSubLoadingDialog.currentInstance
        if (active != null) {
            Logger2.e("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            active.dismissAllowingStateLoss()
        } else {
            // When nothing is open, the call only logs and does nothing else.
            Logger2.e("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
