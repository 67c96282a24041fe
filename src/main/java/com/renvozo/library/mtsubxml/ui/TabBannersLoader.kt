/*
 * Returns banners for one tab by passing its entranceBizCode to
 * VipSubMixedMemberActivity.fetchEntrance. A null result is passed through unchanged.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal suspend fun fetchBannersForTab(
  config: MTSubWindowConfigForServe, item: EntranceCategoryConfigListData.CategoryConfigItem
): List<VipSubBanner>? {
  return VipSubMixedMemberActivity.fetchEntrance(config, item.entranceBizCode)
}
