/*
 * Suspends on VipSubNonmemberActivity.requestEntranceProducts for this config and returns its
 * banner list, which may be null.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun loadTopBannersDeferred(config: MTSubWindowConfigForServe): List<VipSubBanner>? {
    val product = VipSubNonmemberActivity.requestEntranceProducts(config, "")
    return product
}
