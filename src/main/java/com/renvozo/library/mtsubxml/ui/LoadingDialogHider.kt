/*
 * Dismisses the VIP subscription loading dialog if one is showing. It first looks up the fragment
 * tagged "VipSubLoadingDialog" in the activity's fragment manager, then falls back to the static
 * VipSubLoadingDialog.sInstance, and only logs when neither is found.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.Logger2

/**
 * 关闭当前显示的 Loading 对话框（若存在）。
 */
private fun hideLoadingDialogByTag(fa: FragmentActivity?) {
  val tag = "VipSubLoadingDialog"
  val fm: FragmentManager? = fa?.supportFragmentManager
  val existing = fm?.findFragmentByTag(tag)
  when {
    // The type check also skips a fragment that has this tag but is some other class.
    fa != null && existing is VipSubLoadingDialog -> {
      Logger2.log(tag, ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
      // Allowing state loss lets the dismissal go through even after the activity has saved its
      // state.
      existing.dismissAllowingStateLoss()
    }

    // Reached when fa is null or the tag lookup gave no VipSubLoadingDialog.
    VipSubLoadingDialog.sInstance != null -> {
      Logger2.log(tag, ">>> hide(): 关闭 currentInstance")
      VipSubLoadingDialog.sInstance!!.dismissAllowingStateLoss()
    }

    else -> {
      Logger2.log(tag, ">>> hide(): 无可关闭实例")
    }
  }
}
