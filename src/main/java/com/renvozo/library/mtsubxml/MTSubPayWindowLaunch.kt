@file:JvmName("MTSubPayWindowLaunch")

package com.renvozo.library.mtsubxml

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment

/** Opens the pay window of [openConfig]; the top-level form app code imports. */
fun openPayWindow(activity: FragmentActivity, openConfig: MTSubPayWindowOpenConfig) =
    MTSubPayWindow.openPayWindow(activity, openConfig)

/** Opens the credit recharge window of [openConfig] over this activity. */
fun FragmentActivity.openRechargeWindow(
    openConfig: MTSubPayWindowOpenConfig,
    callback: RechargeHalfWindowFragment.Callback2
) = MTSubPayWindow.openRechargeWindow(this, openConfig, callback)

/**
 * R8's name for the class of the two functions above, as app code calls it: a = openPayWindow,
 * b = openRechargeWindow.
 */
object b_2 {
    @JvmStatic
    fun a(activity: FragmentActivity, openConfig: MTSubPayWindowOpenConfig) =
        MTSubPayWindow.openPayWindow(activity, openConfig)

    @JvmStatic
    fun b(
        activity: FragmentActivity,
        openConfig: MTSubPayWindowOpenConfig,
        callback: RechargeHalfWindowFragment.Callback2
    ) = MTSubPayWindow.openRechargeWindow(activity, openConfig, callback)
}
