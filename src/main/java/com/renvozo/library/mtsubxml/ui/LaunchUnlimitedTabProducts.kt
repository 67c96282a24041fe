/*
 * Opens the products screen for the given config and activity, passing along the count-down data
 * and banner items held statically on VipSubNonmemberActivity.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal fun launchUnlimitedTabProducts(config: MTSubWindowConfigForServe, activity: FragmentActivity) {
    VipSubNonmemberActivity.launchWithProducts(
        VipSubNonmemberActivity.countDownData,
        VipSubNonmemberActivity.bannerItems,
        config,
        activity
    )
}
