/*
 * Fetches one category's top banners by passing its entranceBizCode and the window config to
 * VipSubNonmemberActivity.requestEntranceProducts.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * 请求分类对应的顶部Banner.
 */
private suspend fun openActivityBannerDeferred(
    config: MTSubWindowConfigForServe,
    data: EntranceCategoryConfigListData.CategoryConfigItem
): List<VipSubBanner>? {
    // A null result is returned to the caller as is, so callers must handle it.
    return VipSubNonmemberActivity.requestEntranceProducts(config, data.entranceBizCode)
}
