/*
 * Loads the banners for one category tab and always returns a list, never null.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData.CategoryConfigItem
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun loadUnlimitedBanners(
    config: MTSubWindowConfigForServe,
    category: CategoryConfigItem
): List<VipSubBanner> {
    // Any bannerType other than 2, for example 1, skips the request and yields a new empty list.
    if (config.bannerType != 2) return ArrayList()
    return VipSubNonmemberActivity.requestEntranceProducts(config, category.entranceBizCode).orEmpty()
}
