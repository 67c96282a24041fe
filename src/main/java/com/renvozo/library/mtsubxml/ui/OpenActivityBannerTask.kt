/*
 * Suspends while it asks VipSubNonmemberActivity.requestEntranceProducts for the banners tied to
 * one category's entranceBizCode under the given window config.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * 请求分类对应的顶部Banner
 */
private suspend fun openActivityBannerTask(
    config: MTSubWindowConfigForServe,
    data: EntranceCategoryConfigListData.CategoryConfigItem
): List<VipSubBanner>? {
    // A null list comes back unchanged, so each caller decides what a missing banner means.
    return VipSubNonmemberActivity.requestEntranceProducts(config, data.entranceBizCode)
}
